/*
 * Binds each row of the Entry table to an inflated entry_info view: a date line, the subject, the
 * details, a set of colored category labels and a photo indicator. newView only inflates the
 * layout. bindView fills every child again on each call, because views are reused between rows.
 * Categories are stored as a string of digits, where position i holds '1' when category i is set.
 * Position i picks both the label text and the background drawable.
 */
package com.lanbelio.myography.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelio.myography.R;
import com.lanbelio.myography.support.FontUtil;

import static com.lanbelio.myography.db.EntriesDb.KEY_CATEGORY;
import static com.lanbelio.myography.db.EntriesDb.KEY_DAY;
import static com.lanbelio.myography.db.EntriesDb.KEY_DETAILS;
import static com.lanbelio.myography.db.EntriesDb.KEY_MONTH;
import static com.lanbelio.myography.db.EntriesDb.KEY_OTHER;
import static com.lanbelio.myography.db.EntriesDb.KEY_PHOTO;
import static com.lanbelio.myography.db.EntriesDb.KEY_SUBJECT;
import static com.lanbelio.myography.db.EntriesDb.KEY_YEAR;
import static com.lanbelio.myography.support.FontUtil.FontType.BLACK;
import static com.lanbelio.myography.support.FontUtil.FontType.BOLD;

public class MyCursorAdapter extends CursorAdapter {

    /**
     * Obtained once in the constructor and reused by every newView call.
     */
    private LayoutInflater mInflater;
    private Context mContext;

    public MyCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView dateTextView = (TextView) view.findViewById(R.id.dateText);
        dateTextView.setTypeface(FontUtil.getTypeface(context, BOLD));
        // Builds text such as "5" + " <of> <third month name>, " + year for day 5 and month 3; the
        // day and year are shown as stored, with no padding.
        dateTextView.setText(cursor.getString(cursor.getColumnIndex(KEY_DAY)) + getMonth(cursor.getString(cursor.getColumnIndex(KEY_MONTH))) + cursor.getString(cursor.getColumnIndex(KEY_YEAR)));

        TextView subjectTextView = (TextView) view.findViewById(R.id.subject);
        subjectTextView.setTypeface(FontUtil.getTypeface(context, BLACK));
        subjectTextView.setText(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT)));

        TextView contentTextView = (TextView) view.findViewById(R.id.content);
        contentTextView.setTypeface(FontUtil.getTypeface(context, BOLD));
        String col = cursor.getString(cursor.getColumnIndex(KEY_DETAILS));
        // Whitespace-only details count as empty and hide the view, so the row takes no space for
        // them.
        if (!col.trim().equals("")) {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(col);
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        Resources res = mContext.getResources();
        String[] strings = res.getStringArray(R.array.category_array);

        LinearLayout categoriesList = (LinearLayout) view.findViewById(R.id.categories);
        LinearLayout categoriesList2 = (LinearLayout) view.findViewById(R.id.categories2);
        LinearLayout categoriesList3 = (LinearLayout) view.findViewById(R.id.categories3);
        // Clearing is required because a reused view still holds the labels of the row it showed
        // before.
        categoriesList.removeAllViews();
        categoriesList2.removeAllViews();
        categoriesList3.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 0, 1, 0);

        // Character.getNumericValue('1') is 1, so "0101" sets categories 1 and 3; any other
        // character at a position leaves that category unset.
        String categories = cursor.getString(cursor.getColumnIndex(KEY_CATEGORY));
        int y = 0;
        for (int i = 0; i < categories.length(); i++) {
            if (Character.getNumericValue(categories.charAt(i)) == 1) {
                TextView category = new TextView(mContext);
                category.setTypeface(FontUtil.getTypeface(context, BOLD));
                // Index 11 shows the user's own text from the other column, falling back to the
                // R.string.other text when that column is null or empty.
                if (i != 11) {
                    category.setText(strings[i]);
                } else {
                    String other = "";
                    try {
                        other = cursor.getString(cursor.getColumnIndexOrThrow(KEY_OTHER));
                    } catch(NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    if (other == null || other.length() == 0) {
                        other = context.getText(R.string.other).toString();
                    }
                    category.setText(other);
                }

                category.setLayoutParams(params);
                category.setBackgroundResource(getBackground(i));
                // Indices 0, 4, 5 and 6 keep the default text color; every other index gets white
                // text on its background.
                if (!(i == 0 || i == 4 || i == 5 || i == 6)) {
                    category.setTextColor(Color.WHITE);
                }
                // Labels wrap four per row, counted by y over set categories only: with flags at
                // 0, 2, 5, 7 and 9, the first four fill row one and index 9 goes to row two.
                if (y < 4) {
                    categoriesList.addView(category);
                } else if (y < 8) {
                    categoriesList2.addView(category);
                } else {
                    categoriesList3.addView(category);
                }
                y++;
            }
        }

        // Hidden first so a reused view never keeps the icon of an earlier row; shown only for a
        // non-empty photo path.
        ImageView image = (ImageView) view.findViewById(R.id.imageView1);
        image.setVisibility(View.GONE);
        String imagePath = cursor.getString(cursor.getColumnIndex(KEY_PHOTO));
        if (!(imagePath == null || imagePath.equals(""))) {
            image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.entry_info, parent, false);

    }

    /**
     * Maps a category index to a rounded drawable; 11 and every index above it fall to the purple
     * default.
     */
    private int getBackground(int i) {
        switch (i) {
            case 1:
                i = R.drawable.rounded_black;
                break;
            case 2:
                i = R.drawable.rounded_pink;
                break;
            case 3:
                i = R.drawable.rounded_red;
                break;
            case 4:
                i = R.drawable.rounded_green;
                break;
            case 5:
                i = R.drawable.rounded_yellow;
                break;
            case 6:
                i = R.drawable.rounded_white;
                break;
            case 7:
                i = R.drawable.rounded_dark_green;
                break;
            case 8:
                i = R.drawable.rounded_orange;
                break;
            case 9:
                i = R.drawable.rounded_dark_blue;
                break;
            case 10:
                i = R.drawable.rounded_brown;
                break;
            case 0:
                i = R.drawable.rounded_blue;
                break;
            default:
                i = R.drawable.rounded_purple;
                break;
        }
        return i;
    }

    /**
     * Parses the stored month as 1-based, so "1" selects months[0] and the result is " <of>
     * <month>, ". Text that is not numeric throws NumberFormatException, and 0 or a value past the
     * array throws ArrayIndexOutOfBoundsException.
     */
    private String getMonth(String month) {
        int x = Integer.parseInt(month);

        Resources res = mContext.getResources();
        String[] months = res.getStringArray(R.array.month_array);
        return " " + res.getString(R.string.of) + " " + months[x - 1] + ", ";
    }
}
