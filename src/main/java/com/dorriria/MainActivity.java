package com.dorriria;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorriria.Other_class.appClass;
import com.dorriria.activity.Home;

/**
 * Launcher. Loads the settings and device fields into appClass, then opens Home and closes. It is
 * started again after a logout and after More switches between the live and dev server, so the
 * new server address is read here each time.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appClass.loadSettings(MainActivity.this);
        // A new task without the old screens, so a Home left open before a logout is closed.
        Intent intent = new Intent(MainActivity.this, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
