/*
 * A screen that only shows the order_details layout. It reads no extras and sets no text.
 */
package fetch.fetcher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OrderDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
    }
}
