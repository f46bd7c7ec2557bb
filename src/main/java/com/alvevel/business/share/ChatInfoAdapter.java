/*
 * ListView adapter that lists chats with a cover, a name and, in multi-select mode, a radio
 * button, and records which chats the user picks. It keeps two lists: allItems, a copy taken at
 * construction, and displayItems, the rows currently shown, which filter replaces. Selections are
 * kept in selectedItems as ChatInfo objects, so they survive filtering. The hosting screen reads
 * that same list through getSelectedItems, and the SelectionListener hears each change.
 */
package com.alvevel.business.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;
import app.res.ResDrawable;
import app.res.StringResources;
import cn.cydevex.ui.widget.PictureView;
import cn.ipalfish.im.chat.ChatInfo;
import cn.ipalfish.im.chat.ChatType;
import cn.ipalfish.im.chat.comment.NoticeChatInfo;

import com.obvalia.utils.toast.ToastUtil;

import java.util.ArrayList;

class ChatInfoAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<ChatInfo> displayItems;
    private final LayoutInflater inflater;
    private boolean multiSelect;

    public interface SelectionListener {
        void onSelectionChanged(ChatInfo info, boolean multiSelect, boolean selected);
    }

    private ArrayList<ChatInfo> allItems;
    private boolean suppressCheckEvent = false;
    private SelectionListener selectionListener;
    /**
     * Holds chat objects rather than positions; only the checkbox listener changes it, and only
     * while a SelectionListener is set.
     */
    private final ArrayList<ChatInfo> selectedItems = new ArrayList();

    public ChatInfoAdapter(Context context, ArrayList<ChatInfo> items) {
        this.context = context;
        displayItems = items;
        // displayItems starts as the caller's list itself, while allItems is a separate copy used
        // as the unfiltered source.
        allItems = new ArrayList<>(items);
        inflater = LayoutInflater.from(context);
        multiSelect = false;
    }

    /**
     * Returns the live list itself, so callers see later selection changes and counts.
     */
    public ArrayList<ChatInfo> getSelectedItems(){
        return selectedItems;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Rebinding every row is what shows or hides the radio buttons.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == displayItems) {
            return 0;
        } else {
            return displayItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return displayItems.get(position).chatId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row caches its child views in a ViewHolder stored as the tag,
        // and a reused row gets them back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(RecyclerLayoutRes.view_item_palfish_share_chat_info, null);
            holder.coverView = convertView.findViewById(RecyclerResIds.pvCover);
            holder.nameView = convertView.findViewById(RecyclerResIds.tvName);
            holder.checkBox = convertView.findViewById(RecyclerResIds.rbSelection);
            holder.rootView = convertView.findViewById(RecyclerResIds.rootView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChatInfo info = displayItems.get(position);
        // Clears whatever cover a recycled row last showed before this chat's image is chosen
        // below.
        holder.coverView.setData(null);

        if (info.chatType() == ChatType.kGroupApply) {
            holder.coverView.setImageResource(ResDrawable.business_group_apply_info);
        } else if (info.chatType() == ChatType.kNotice) {
            // Notice chats are taken to be NoticeChatInfo instances and supply their own image id.
            holder.coverView.setImageResource(((NoticeChatInfo) info).getImageResourceId());
        } else {
            holder.coverView.setData(info.cover(context));
        }

        holder.nameView.setText(info.name(context));

        if (multiSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // At this point the checkbox still carries the listener from its previous bind,
            // possibly for a different chat; the flag stops setChecked from adding or removing
            // that chat or notifying.
            suppressCheckEvent = true;
            holder.checkBox.setChecked(selectedItems.contains(info));
            suppressCheckEvent = false;
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        final ViewHolder vh = holder;
        // Both listeners are replaced on every bind so they act on this row's chat. With 10 chats
        // selected, tapping an unchecked row only shows the limit toast, while tapping a checked
        // row unchecks it and drops the count to 9. The toggle also runs in single mode, where the
        // hidden button still fires its listener.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems.size() >= 10 && !vh.checkBox.isChecked()) {
                    ToastUtil.show(StringResources.share_count_limit);
                } else {
                    vh.checkBox.setChecked(!vh.checkBox.isChecked());
                }
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != selectionListener && !suppressCheckEvent) {
                    if (isChecked) {
                        selectedItems.add(info);
                    } else {
                        selectedItems.remove(info);
                    }
                    selectionListener.onSelectionChanged(info, multiSelect, isChecked);
                }
            }
        });

        return convertView;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void filter(String text) {
        if (null == allItems) {
            allItems = new ArrayList<>(displayItems);
        }

        // Empty or null text restores the full list.
        if (TextUtils.isEmpty(text)) {
            displayItems = allItems;
        } else {
            text = text.toLowerCase();
            int length = allItems.size();
            ArrayList<ChatInfo> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                ChatInfo info = allItems.get(i);
                String name;
                if (null == info.name(context)) {
                    name = " ";
                } else {
                    name = info.name(context).toLowerCase();
                }
                // Case-insensitive prefix match on the whole name or on any space-separated word.
                // For text "sm", the name "Alice Smith" fails as a whole but its word "smith"
                // matches, and the break keeps the chat from being added twice.
                if (name.startsWith(text)) {
                    list.add(info);
                } else {
                    String[] splits = name.split(" ");
                    for (String split : splits) {
                        if (split.startsWith(text)) {
                            list.add(info);
                            break;
                        }
                    }
                }
            }
            displayItems = list;
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public PictureView coverView;
        public TextView nameView;
        public RadioButton checkBox;
        public View rootView;
    }
}
