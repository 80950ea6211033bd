/*
 * An activity with no added behaviour; the SMS sign-in test expects it to be started.
 */
package com.app.aplustore.activities;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
