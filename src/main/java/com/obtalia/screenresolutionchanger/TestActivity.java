package com.obtalia.screenresolutionchanger;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Fills the screen with the colour named by the "color" extra: "r", "g", "b", or "0" for black.
 * A tap closes it.
 */
public class TestActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(colorOf(getIntent().getStringExtra("color")));
        view.setOnClickListener(v -> finish());
        setContentView(view);
    }

    private static int colorOf(String color)
    {
        switch (String.valueOf(color))
        {
            case "r":
                return Color.RED;
            case "g":
                return Color.GREEN;
            case "b":
                return Color.BLUE;
            default:
                return Color.BLACK;
        }
    }
}
