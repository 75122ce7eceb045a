/*
 * Drives an AnimatedExpandableListView of pet breeds grouped by letter, and lets an alphabet index
 * jump to a group through SectionIndexer. Each PetTypeSelectSortModel is one group: its header
 * shows sortLetters, and its getmChild list holds PetTypeModel rows with a name and a FinalBitmap
 * image. Sections here are character codes, not indexes into getSections. getPositionForSection
 * scans for the group whose uppercased first letter equals the code, and getSectionForPosition
 * returns that code for a group, so the two methods map back and forth.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.PetTypeModel;
import com.lordanix.pet.model.PetTypeSelectSortModel;
import com.lordanix.pet.widget.AnimatedExpandableListView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 品种选择: one group per first letter (its sortLetters), the breeds of that letter as children
 * with image and name.
 */
public class PetTypeSelectListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
		implements SectionIndexer {

	private Context context;
	private List<PetTypeSelectSortModel> list;
	private LayoutInflater inflater;
	private FinalBitmap fb;

	public PetTypeSelectListAdapter(Context context, List<PetTypeSelectSortModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.fb = FinalBitmap.create(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getmChild().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within one group and hasStableIds is false, so they are not
		// unique across groups.
		return childPosition;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = inflater.inflate(R.layout.type_child, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		PetTypeModel model = list.get(groupPosition).getmChild().get(childPosition);
		holder.name.setText(model.getName());
		// dog_default is the drawable handed to FinalBitmap along with the breed's image.
		fb.display(holder.img, model.getImg(), R.drawable.dog_default);
		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return list.get(groupPosition).getmChild().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, which also makes getPositionForSection return -1 at once.
		return list != null ? list.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.type_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The header shows sortLetters as stored; the uppercasing happens only in the section
		// methods.
		holder.text.setText(list.get(groupPosition).getSortLetters());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Group index whose letter is section (an uppercase char), or -1 when no group has it.
	 */
	@Override
	public int getPositionForSection(int section) {
		// This is a linear scan in list order, so if two groups share a letter, the first one
		// wins. Example: section 'B' (66) against letters "a", "b" returns 1, since "b" uppercases
		// to 'B'.
		for (int i = 0; i < getGroupCount(); i++) {
			// Every group needs a non-empty sortLetters: null throws on toUpperCase, and an empty
			// string throws on charAt(0).
			String sortStr = list.get(i).getSortLetters().toUpperCase();
			if (sortStr.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The letter of the group at position.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// position is a group index here, and the char result widens to its code, so it can be
		// passed straight back to getPositionForSection.
		return list.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	@Override
	public Object[] getSections() {
		// No section array is returned; the two methods above work on letter codes without one.
		return null;
	}

	class GroupHolder {
		TextView text;
	}

	class ChildHolder {
		ImageView img;
		TextView name;
	}
}
