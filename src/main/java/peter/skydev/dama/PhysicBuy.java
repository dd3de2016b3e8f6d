package peter.skydev.dama;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Tells how to order the physical disc. Opened by OnlyPhysicBuy while Info/PhysicalBuy is true.
 */
public class PhysicBuy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physic_buy);

        ((TextView)findViewById(R.id.damaTitle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
