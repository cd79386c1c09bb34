/*
 * Adapts a list of string maps to document rows with a type icon, name, date, size and a selection
 * checkbox. The positions the user ticks are kept in array_checke_itemList, and each change is
 * written as a comma-joined string to the "prfSelectedDoc" preference through
 * createStringCheckItem. Rows are inflated fresh on every call, so the selection list, not the row
 * views, holds the checked state.
 */
package com.belrelio.pdfmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrelio.pdfmaker.R;
import com.belrelio.pdfmaker.Utility.Log;
import com.belrelio.pdfmaker.Utility.MyAppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class MainListAdapter extends BaseAdapter {
    /**
     * Static, so all instances share one inflater, replaced by each new adapter's constructor.
     */
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList<HashMap<String, String>> arrCollectionList;
    /**
     * Ticked positions in the order they were ticked; it belongs to this adapter, so a new adapter
     * starts with nothing selected.
     */
    ArrayList<Integer> array_checke_itemList = new ArrayList<Integer>();

    public MainListAdapter(Context context,
                           ArrayList<HashMap<String, String>> arrCollectionList) {
        this.context = context;
        this.arrCollectionList = arrCollectionList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrCollectionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * No row's view is recycled, so the list never hands one row's view to another, however many
     * rows there are. An empty list still has one type, as ListView requires.
     */
    public int getViewTypeCount() {
        return Math.max(getCount(), 1);
    }

    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup arg2) {
        // A new row and holder are made on every call; vi is never reused.
        final Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.layout_list_document_item,
                null);
        // A missing "ckBoxPostion" key gives null, and the endsWith call below then throws.
        String checkBoxPosition = arrCollectionList.get(position).get("ckBoxPostion");
        holder.tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
        holder.tvDateTimeList = (TextView) rowView.findViewById(R.id.tvDateTimeList);
        holder.tvFileSize = (TextView) rowView.findViewById(R.id.tvFileSize);
        holder.ckSelectedDocument = (CheckBox) rowView.findViewById(R.id.ckSelectedDocument);
        holder.llCk = (LinearLayout) rowView.findViewById(R.id.llCk);
        holder.ivDocumentImg = (ImageView) rowView.findViewById(R.id.ivDocumentImg);

        try {
            // A name counts as a file only when the fourth character from the end is a dot, as in
            // "a.pdf"; the extension is the three characters after that dot, so "a.b.pdf" gives
            // "pdf".
            holder.subStr = arrCollectionList.get(position).get("itemListName").charAt(arrCollectionList.get(position).get("itemListName").length() - 4);
            holder.flExtension = arrCollectionList.get(position).get("itemListName").substring(arrCollectionList.get(position).get("itemListName").length() - 3);
            Log.systemLog(context, "fileListItem", "---" + holder.flExtension);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // flExtension is set whenever subStr is.
        if (String.valueOf(holder.subStr).equalsIgnoreCase(".")) {
            // Only pdf, jpg and txt have their own icons; any other extension after the dot, e.g.
            // "a.doc", gets the zip icon.
            if (holder.flExtension.equalsIgnoreCase("pdf")) {
                holder.ivDocumentImg.setImageResource(R.drawable.pdf_file_01);
            } else if (holder.flExtension.equalsIgnoreCase("jpg")) {
                holder.ivDocumentImg.setImageResource(R.drawable.image_file_01);
            } else if (holder.flExtension.equalsIgnoreCase("txt")) {
                holder.ivDocumentImg.setImageResource(R.drawable.doc_file_01);
            } else {
                holder.ivDocumentImg.setImageResource(R.drawable.zip_01);
            }
        } else {
            // Reached for names whose fourth-from-last character is not a dot, e.g. "notes" or
            // "a.docx", and when the try failed, since subStr then keeps its default zero char.
            holder.ivDocumentImg.setImageResource(R.drawable.folder_01);
        }

        // Only the last character counts: "0" and "10" hide the checkbox area, "1" shows it.
        if (checkBoxPosition.endsWith("0")) {
            holder.llCk.setVisibility(View.GONE);
        } else {
            holder.llCk.setVisibility(View.VISIBLE);
        }
        // A row made again, as after a scroll, shows whether its position is selected.
        holder.ckSelectedDocument.setChecked(array_checke_itemList.contains(position));
        // The listener is attached after setChecked, so restoring the state above does not toggle
        // the selection.
        holder.ckSelectedDocument.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton cb, boolean newState) {
                try {
                    // Each change toggles membership instead of reading newState; remove gets an
                    // Integer so the position is removed as a value, e.g. from [5, 2] removing 2
                    // leaves [5] instead of being taken as an index.
                    if (array_checke_itemList.contains(position)) {
                        array_checke_itemList.remove(Integer.valueOf(position));
                    } else {
                        array_checke_itemList.add(position);
                    }
                    // The preference is rewritten after every toggle.
                    createStringCheckItem(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.tvTitle.setText(arrCollectionList.get(position).get("itemListName"));
        holder.tvDateTimeList.setText(arrCollectionList.get(position).get("dtTimeFile"));
        holder.tvFileSize.setText(arrCollectionList.get(position).get("fileSize") + "kb");
        return rowView;
    }

    /**
     * Writes the selected positions with a comma after each one: ticking 3 then 0 stores "3,0,",
     * and an empty selection stores an empty string.
     */
    public void createStringCheckItem(Context context) {
        try {
            StringBuilder builder = new StringBuilder();

            for (int s : array_checke_itemList) {
                builder.append(s);
                builder.append(",");
            }
            String list = builder.toString();
            MyAppPreferences.setSession("prfSelectedDoc", list, context);
            System.out.println("ArrayStringCheck" + list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Holder {
        TextView tvTitle, tvDateTimeList, tvFileSize;
        CheckBox ckSelectedDocument;
        LinearLayout llCk;
        ImageView ivDocumentImg;
        char subStr;
        String flExtension;
    }
}
