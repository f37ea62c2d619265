/*
 * Shows a finished order as one block of text. Each line pairs a label from Util_Static with a
 * string extra, and the customer's first and last names are joined by a space.
 */
package fetch.fetcher;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened once arrival is confirmed; shows the order it is handed.
 */
public class AgentJourneyFinished extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_journey_finished);

        Bundle extras = getIntent().getExtras();
        // With no extras the text view keeps its layout text. If a single key is absent,
        // Bundle.getString returns null and the concatenation shows "null" in its place.
        if (extras != null) {
            TextView details = findViewById(R.id.txtJourneyDetails);
            details.setText(Util_Static.order_id_food + " " + extras.getString("orderId")
                    + "\n" + Util_Static.restaurant_name_foodcourt + ": " + extras.getString("restaurent_name")
                    + "\n" + Util_Static.pickup_location_foodcourt + ": " + extras.getString("pickUpAddress")
                    + "\n" + Util_Static.drop_off_foodcourt + ": " + extras.getString("DROPOFF")
                    + "\n" + Util_Static.customer_name_foodcourt + ": " + extras.getString("customer_first") + " " + extras.getString("customer_last")
                    + "\n" + extras.getString("order_details"));
        }
    }
}
