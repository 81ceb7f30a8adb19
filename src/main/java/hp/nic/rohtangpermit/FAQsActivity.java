/*
 * Lists frequently asked questions with their answers. onCreate sets up the toolbar, footer and
 * heading, binds the ListView, then calls loadFaqs. loadFaqs copies two string-array resources
 * into parallel lists and hands them to a FaqAdapter. Back, the heading and any menu item all
 * return to MainActivity.
 */
package hp.nic.rohtangpermit;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import hp.nic.rohtangpermit.adapter.FaqAdapter;

public class FAQsActivity extends BaseActivity {
    ListView faqList;
    /**
     * Parallel with answers: the entry at index i here pairs with index i there.
     */
    private List<String> questions = new ArrayList<String>();
    private List<String> answers = new ArrayList<String>();
    FaqAdapter faqAdapter;

    /**
     * Clearing first keeps repeated calls from duplicating entries. The loop is bounded by the
     * questions array, so extra answers are ignored. An answers array shorter than the questions
     * throws; the catch swallows it before setAdapter runs, leaving the list empty.
     */
    private void loadFaqs() {
        try {
            questions.clear();
            answers.clear();
            String[] localQuestions = getResources().getStringArray(R.array.questions);
            String[] localAnswers = getResources().getStringArray(R.array.answers);
            for (int i = 0; i < localQuestions.length; i++) {
                questions.add(localQuestions[i]);
                answers.add(localAnswers[i]);
            }
            faqAdapter = new FaqAdapter(FAQsActivity.this, questions, answers);
            faqList.setAdapter(faqAdapter);

        } catch (Exception e) {
            if (debug) {
                e.getMessage().toString();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(FAQsActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        TextView footer=(TextView)findViewById(R.id.footer);
        footer.setText(getString(R.string.project_copy_right));

        TextView headerTV=(TextView)findViewById(R.id.heading);
        headerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent=new Intent(FAQsActivity.this,MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });
        // faqList must be bound before loadFaqs, which calls setAdapter on it.
        faqList = (ListView) findViewById(R.id.listView);
        loadFaqs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent mainIntent = new Intent(FAQsActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
        return true;
    }
}
