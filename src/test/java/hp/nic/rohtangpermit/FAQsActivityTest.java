package hp.nic.rohtangpermit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQsActivityTest extends StandInTest {

    @Test
    public void listShowsEachQuestionWithItsAnswer() {
        FAQsActivity faqs = Robolectric.buildActivity(FAQsActivity.class).setup().get();
        String[] questions = faqs.getResources().getStringArray(R.array.questions);
        String[] answers = faqs.getResources().getStringArray(R.array.answers);
        assertEquals(questions.length, faqs.faqList.getAdapter().getCount());
        for (int i = 0; i < questions.length; i++) {
            View row = faqs.faqList.getAdapter().getView(i, null, faqs.faqList);
            assertEquals(questions[i], ((TextView) row.findViewById(R.id.question)).getText().toString());
            assertEquals(answers[i], ((TextView) row.findViewById(R.id.answer)).getText().toString());
        }
    }
}
