/*
 * Adapts a list of string maps to rows of a folder list: each row shows the map's name, date and
 * size values, the size followed by "kb", and always the folder icon. A new row is inflated on
 * every getView call and the passed-in view is never reused.
 */
package com.belrelio.pdfmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrelio.pdfmaker.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CopyDirectListAdapter extends BaseAdapter {
    /**
     * Static, so all instances share one inflater, replaced by each new adapter's constructor.
     */
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList<HashMap<String, String>> arrCollectionList;
    ArrayList<Integer> array_checke_itemList = new ArrayList<Integer>();

    public CopyDirectListAdapter(Context context,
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
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup arg2) {
        final Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.layout_list_copy_directory_main,
                null);
        String checkBoxPosition = arrCollectionList.get(position).get("ckBoxPostion");
        holder.tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
        holder.tvDateTimeList = (TextView) rowView.findViewById(R.id.tvDateTimeList);
        holder.tvFileSize=(TextView) rowView.findViewById(R.id.tvFileSize);
        holder.ckSelectedDocument = (CheckBox) rowView.findViewById(R.id.ckSelectedDocument);
        holder.llCk=(LinearLayout)rowView.findViewById(R.id.llCk);
        holder.ivDocumentImg=(ImageView)rowView.findViewById(R.id.ivDocumentImg);

        try {
            // A name shorter than four characters, or a missing name, throws here; the exception
            // is caught so the row is still built.
            holder.subStr = arrCollectionList.get(position).get("itemListName").charAt(arrCollectionList.get(position).get("itemListName").length() - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every row gets the folder icon, whatever the name's extension.
        holder.ivDocumentImg.setImageResource(R.drawable.folder_01);

        holder.tvTitle.setText(arrCollectionList.get(position).get("itemListName"));
        holder.tvDateTimeList.setText(arrCollectionList.get(position).get("dtTimeFile"));
        // A missing size key shows as "nullkb", because string concatenation turns null into
        // "null".
        holder.tvFileSize.setText(arrCollectionList.get(position).get("fileSize")+"kb");

        return rowView;
    }

    public class Holder {
        TextView tvTitle,tvDateTimeList,tvFileSize;
        CheckBox ckSelectedDocument;
        LinearLayout llCk;
        ImageView ivDocumentImg;
        char subStr;
        String flExtension;
    }
}
