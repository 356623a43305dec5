/*
 * Shows the user_interface layout and does nothing else.
 */
package peldelia.scratch.win;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class reedm extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_interface);

    }
}
