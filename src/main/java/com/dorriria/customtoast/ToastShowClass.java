package com.dorriria.customtoast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorriria.R;

/**
 * A Toast with its own look: an icon and the message on a rounded background of the given colour.
 */
public class ToastShowClass {

    /**
     * backgroundColor and textColor are colour values (not resource ids); icon is a drawable
     * resource id.
     */
    public static void CreateToast(Context context, String message, int backgroundColor, int textColor, int icon) {
        if (context == null) {
            return;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.c_custom_toast, null);

        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);
        layout.setBackground(background);

        ImageView toastIcon = layout.findViewById(R.id.toastIcon);
        toastIcon.setImageResource(icon);
        toastIcon.setColorFilter(textColor);

        TextView toastText = layout.findViewById(R.id.toastText);
        toastText.setText(message);
        toastText.setTextColor(textColor);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * context.getResources().getDisplayMetrics().density));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
