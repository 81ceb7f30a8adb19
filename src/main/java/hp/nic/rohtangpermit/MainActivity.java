package hp.nic.rohtangpermit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        TextView footer=(TextView)findViewById(R.id.footer);
        footer.setText(getString(R.string.project_copy_right));

        opens(R.id.checkAvailabilityButton, Checkvailabilty.class);
        opens(R.id.validatePermitButton, ValidatePermit.class);
        opens(R.id.faqsButton, FAQsActivity.class);
    }

    private void opens(int entry, final Class<?> screen) {
        findViewById(entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
