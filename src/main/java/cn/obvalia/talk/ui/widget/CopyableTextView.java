/*
 * Text view that runs its text through TextParser before showing it and offers a one-item copy
 * sheet on long press. LinkMovementMethod lets clickable spans in the parsed text respond to taps.
 * Picking the copy item logs an analytics event and puts the displayed text on the clipboard.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.ui.widget.XCEditSheet;

import com.alvevel.business.util.ClipboardUtil;
import com.alvevel.business.util.text.TextParser;
import com.alvevel.reading.tv.R;

import app.analytics.Analytics;

import common.base.widget.ViewUtil;

import java.util.ArrayList;

public class CopyableTextView extends androidx.appcompat.widget.AppCompatTextView implements
        View.OnLongClickListener {

    public CopyableTextView(Context context) {
        this(context, null);
    }

    public CopyableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.item_click_selector);
        setOnLongClickListener(this);
        // Without this movement method, clickable spans that TextParser produces would not react
        // to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onLongClick(View v) {
        final ArrayList<XCEditSheet.EditItem> items = new ArrayList<>();
        // Id 1 is the only item, and the listener below checks for that id.
        items.add(new XCEditSheet.EditItem(1, getContext().getString(R.string.copy)));
        XCEditSheet.show(ViewUtil.getActivity(this), null, items, new XCEditSheet.OnEditItemSelectedListener() {
            @Override
            public void onEditItemSelected(int id) {
                if (1 == id) {
                    Analytics.onEvent(getContext(), "Msg_List", "复制消息");
                    // getText returns the parsed text shown on screen, not the string first given
                    // to setText.
                    ClipboardUtil.copyText(getContext(), getText());
                }
            }
        });
        // Returning true consumes the long press, so no other long-click handling follows.
        return true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null and empty text skip TextParser and go straight to the superclass. Other text is
        // turned into a String first, so any spans it carried are dropped before parsing.
        if (!TextUtils.isEmpty(text)) {
            super.setText(TextParser.parse(text.toString()), type);
        } else {
            super.setText(text, type);
        }
    }
}
