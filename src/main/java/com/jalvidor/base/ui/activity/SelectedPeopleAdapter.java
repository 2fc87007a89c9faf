/*
 * Lists the contacts chosen on the question creation screen by name. Every row, whatever contact
 * it shows, opens the activity's people picker when tapped. The list reference passed to the
 * constructor is kept, so changes made to that same list appear on the next refresh.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.luye.R;

import java.util.List;

class SelectedPeopleAdapter extends BaseAdapter {
    final QuestionCreateActivity createActivity;
    private LayoutInflater inflater;
    private List<ContactEn> contacts;

    /**
     * The context supplies the layout inflater used for every row; contacts arrives as a raw List
     * and is stored as a list of ContactEn.
     */
    public SelectedPeopleAdapter(QuestionCreateActivity createActivity, Context context, List contacts) {
        this.createActivity = createActivity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // Null and empty both yield zero rows.
        return (contacts == null || contacts.isEmpty()) ? 0 : contacts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    public ContactEn getContact(int position) {
        // Returns null for a null list or for a position at or past the end.
        return (contacts != null && position < contacts.size()) ? contacts.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        SelectedPeopleViewHolder holder = null;
        if (convertView == null) {
            holder = new SelectedPeopleViewHolder();
            convertView = inflater.inflate(R.layout.lg_discuss_participate_layout_selected_people_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.selected_people_nameTV);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag for both new and recycled rows.
        holder = (SelectedPeopleViewHolder) convertView.getTag();
        ContactEn contactEn = getContact(position);
        // Name and visibility are set only when a contact exists at this position.
        if (contactEn != null) {
            // Concatenating with an empty string turns staff_name into text of any type, and a
            // null becomes the text "null".
            holder.nameText.setText(contactEn.staff_name + "");
            holder.nameText.setVisibility(View.VISIBLE);
        }
        // The listener ignores the position, so every row leads to the same picker.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createActivity.openPeoplePicker();
            }
        });

        return convertView;
    }
}
