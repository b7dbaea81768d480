package com.afollestad.materialdialogs.c;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class a {
    public static int a(int color, float factor) {
        return Color.argb(Math.round(((float) Color.alpha(color)) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int a(Context context, @AttrRes int attr) {
        return a(context, attr, 0);
    }

    public static int a(Context context, @AttrRes int attr, int defaultValue) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            defaultValue = obtainStyledAttributes.getColor(0, defaultValue);
            return defaultValue;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static String b(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return (String) typedValue.string;
    }

    private static int a(GravityEnum gravity) {
        switch (gravity) {
            case START:
                return 0;
            case CENTER:
                return 1;
            case END:
                return 2;
            default:
                return 0;
        }
    }

    public static GravityEnum a(Context context, @AttrRes int attr, GravityEnum defaultGravity) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            switch (obtainStyledAttributes.getInt(0, a(defaultGravity))) {
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
                default:
                    return GravityEnum.START;
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static Drawable c(Context context, @AttrRes int attr) {
        return a(context, attr, (Drawable) null);
    }

    private static Drawable a(Context context, @AttrRes int attr, Drawable drawable) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable result = obtainStyledAttributes.getDrawable(0);
            if (result != null || drawable == null) {
                drawable = result;
            }
            return drawable;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static int d(Context context, @AttrRes int attr) {
        return b(context, attr, -1);
    }

    private static int b(Context context, @AttrRes int attr, int defaultValue) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            defaultValue = obtainStyledAttributes.getDimensionPixelSize(0, defaultValue);
            return defaultValue;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static boolean a(Context context, @AttrRes int attr, boolean defaultValue) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            defaultValue = obtainStyledAttributes.getBoolean(0, defaultValue);
            return defaultValue;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static boolean e(Context context, @AttrRes int attr) {
        return a(context, attr, false);
    }

    public static boolean a(int color) {
        return 1.0d - ((((((double) Color.red(color)) * 0.299d) + (((double) Color.green(color)) * 0.587d)) + (((double) Color.blue(color)) * 0.114d)) / 255.0d) >= 0.5d;
    }

    public static void a(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static void a(final DialogInterface dialogInterface, final MaterialDialog.Builder builder) {
        final MaterialDialog dialog = (MaterialDialog) dialogInterface;
        if (dialog.getInputEditText() != null) {
            dialog.getInputEditText().post(new Runnable() {
                @Override
                public void run() {
                    dialog.getInputEditText().requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) builder.getContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(dialog.getInputEditText(), 1);
                    }
                }
            });
        }
    }

    public static void b(final DialogInterface dialogInterface, final MaterialDialog.Builder builder) {
        final MaterialDialog dialog = (MaterialDialog) dialogInterface;
        if (dialog.getInputEditText() != null) {
            dialog.getInputEditText().post(new Runnable() {
                @Override
                public void run() {
                    dialog.getInputEditText().requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) builder.getContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(dialog.getInputEditText().getWindowToken(), 0);
                    }
                }
            });
        }
    }
}
