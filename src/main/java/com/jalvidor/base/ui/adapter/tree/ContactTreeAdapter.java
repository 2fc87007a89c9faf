/*
 * Renders a contact tree in which nodes with children are drawn as group headers and leaf nodes
 * carrying a ContactEn are drawn as contact rows. Both come from one layout, with either the group
 * cell or the child cell shown. Expanding and collapsing come from BaseTreeAdapter.toggleNode;
 * this class only binds the node at each position. When enabled, each contact's checkbox mirrors
 * ContactCache and writes changes back through ContactCheckClickListener, which refreshes this
 * adapter.
 */
package com.jalvidor.base.ui.adapter.tree;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.contacts.ContactCache;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;

public class ContactTreeAdapter extends BaseTreeAdapter<ContactEn> {

    /**
     * Fixed at construction; when false, the checkbox is never bound or given a listener.
     */
    private boolean showCheckBox;

    public ContactTreeAdapter(LinkedList<TreeNode<ContactEn>> visibleNodes, LinkedList<TreeNode<ContactEn>> allNodes, boolean showCheckBox) {
        super(visibleNodes, allNodes);
        this.showCheckBox = showCheckBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 重用View时，避免再次反复inflate
        ContactHolder holder;
        if (convertView == null) {
            holder = new ContactHolder();

            // The parent's context must be a BaseActivity, or this cast throws.
            convertView = ((BaseActivity) parent.getContext()).getLayoutInflater().inflate(R.layout.contact_treeview_item, null);
            holder.groupCell = convertView.findViewById(R.id.treeview_item_group_cell);
            holder.childCell = convertView.findViewById(R.id.treeview_item_child_cell);

            holder.groupArrow = (ImageView) convertView.findViewById(R.id.contact_group_disclosureImg);
            holder.groupName = (TextView) convertView.findViewById(R.id.contact_group_name);

            holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.head);
            holder.contactName = (TextView) convertView.findViewById(R.id.contact_name);
            holder.contactMessage = (TextView) convertView.findViewById(R.id.contact_message);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_listview_child_cell_CB);

            // The holder is kept in the row's tag, so a recycled row is rebound without new
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }

        // 给treeview item赋值，此数据从 visibleNodes来的
        TreeNode<ContactEn> treeNode = visibleNodes.get(position);
        ContactEn contact = treeNode.getData();
        int level = treeNode.getLevel();
        if (treeNode.hasChildren()) {
            // 组node
            holder.groupCell.setVisibility(View.VISIBLE);
            holder.childCell.setVisibility(View.GONE);

            // 匹配缩进
            holder.groupArrow.setPadding(level * indentWidth, holder.groupArrow.getPaddingTop(), holder.groupArrow.getPaddingRight(), holder.groupArrow.getPaddingBottom());

            // 装载数据
            holder.groupName.setText(treeNode.getName());
            // The arrow's left padding is level times indentWidth, so a level-2 group is inset 40
            // pixels. The arrow shows the collapsed icon until the node is expanded.
            if (treeNode.hasChildren() && !treeNode.isExpanded()) {
                // 设置 指示器 图标
                holder.groupArrow.setImageResource(R.drawable.list_pack);
                holder.groupArrow.setVisibility(View.VISIBLE);
            } else if (treeNode.hasChildren() && treeNode.isExpanded()) {
                holder.groupArrow.setImageResource(R.drawable.list_expand);
                holder.groupArrow.setVisibility(View.VISIBLE);
            } else if (!treeNode.hasChildren()) {
                holder.groupArrow.setImageResource(R.drawable.list_pack);
                holder.groupArrow.setVisibility(View.INVISIBLE);
            }

        } else if (contact != null) {
            // A contact row pads its whole cell by level * indentWidth, so a level-1 contact
            // starts 20 pixels in.
            holder.groupCell.setVisibility(View.GONE);
            holder.childCell.setVisibility(View.VISIBLE);

            // 匹配缩进
            holder.childCell.setPadding(level * indentWidth, holder.childCell.getPaddingTop(), holder.childCell.getPaddingRight(), holder.childCell.getPaddingBottom());

            // 装载数据
            bindChild(holder, contact);
        } else {
            // A node without children and without ContactEn data draws as an empty row, with both
            // cells hidden.
            holder.groupCell.setVisibility(View.GONE);
            holder.childCell.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Loads the thumbnail form of header_url into the avatar and shows the name and department.
     * The tick is read from the cache rather than kept in the row, so a recycled row does not
     * carry another contact's state. The contact goes into the checkbox tag for the listener to
     * use.
     */
    private void bindChild(ContactHolder holder, ContactEn contact) {
        holder.headImage.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(contact.header_url)));
        holder.contactName.setText(contact.staff_name);
        holder.contactMessage.setText(contact.department_name);

        if (showCheckBox) {
            holder.checkBox.setChecked(ContactCache.getInstance().contains(contact));
            holder.checkBox.setTag(contact);
            // A new listener is attached on every bind. It holds only the adapter, so the tag
            // decides which contact it acts on.
            holder.checkBox.setOnClickListener(new ContactCheckClickListener(this));
        }
    }
}
