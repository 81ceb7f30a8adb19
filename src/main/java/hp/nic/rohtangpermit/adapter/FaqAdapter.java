/*
 * Shows one list row per FAQ question, pairing each question with the answer at the same index in
 * a second list and displaying both trimmed in a faq_adapter layout.
 */
package hp.nic.rohtangpermit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hp.nic.rohtangpermit.R;

import java.util.List;

@SuppressLint({"ViewHolder", "InflateParams"})
public class FaqAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private List<String> answers;
    private List<String> questions;


    public FaqAdapter(Activity activity, List<String> questions,List<String> answers) {
        // The row count comes from the questions list handed to the superclass.
        super(activity, R.layout.faq_adapter, questions);

        this.activity = activity;
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, so convertView is never reused.
        View view = activity.getLayoutInflater().inflate(R.layout.faq_adapter, null, false);

        TextView question =  view.findViewById(R.id.question);
        TextView answer =  view.findViewById(R.id.answer);

        question.setText(questions.get(position).trim());
        // Requires answers to have an entry at every question index, or get throws
        // IndexOutOfBoundsException.
        answer.setText(answers.get(position).trim());

        return view;
    }


}
