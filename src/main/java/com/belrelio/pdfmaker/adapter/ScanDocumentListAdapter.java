/*
 * Adapts a list of string maps to scanned-document rows showing a type icon, name, date and size
 * with a "kb" suffix. Each getView inflates a new row and sets the checkbox area to GONE; no
 * selection is tracked.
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

public class ScanDocumentListAdapter extends BaseAdapter {
    /**
     * Static, so all instances share one inflater, replaced by each new adapter's constructor.
     */
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList<HashMap<String, String>> arrCollectionList;
    ArrayList<Integer> array_checke_itemList = new ArrayList<Integer>();

    public ScanDocumentListAdapter(Context context,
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.layout_item_list_scan_document,
                null);
        // A missing "ckBoxPostion" key gives null, and the endsWith call below then throws.
        String checkBoxPosition = arrCollectionList.get(position).get("ckBoxPostion");
        holder.tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
        holder.tvDateTimeList = (TextView) rowView.findViewById(R.id.tvDateTimeList);
        holder.tvFileSize=(TextView) rowView.findViewById(R.id.tvFileSize);
        holder.ckSelectedDocument = (CheckBox) rowView.findViewById(R.id.ckSelectedDocument);
        holder.llCk=(LinearLayout)rowView.findViewById(R.id.llCk);
        holder.ivDocumentImg=(ImageView)rowView.findViewById(R.id.ivDocumentImg);

        try {
            // A name under four characters, or no name, throws and is caught; subStr then keeps
            // its default zero char and the row gets the folder icon.
            holder.subStr = arrCollectionList.get(position).get("itemListName").charAt(arrCollectionList.get(position).get("itemListName").length() - 4);
            // the three characters after the dot four from the end
            holder.flExtension=arrCollectionList.get(position).get("itemListName").substring(arrCollectionList.get(position).get("itemListName").length() - 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Names like "scan.pdf", "scan.jpg", "scan.txt" and "scan.zip" get their type icons;
        // another extension after the dot, e.g. "scan.png", sets no icon here and keeps the image
        // from the layout.
        if (String.valueOf(holder.subStr).equalsIgnoreCase(".")) {
            if(holder.flExtension.equalsIgnoreCase("pdf")){
                holder.ivDocumentImg.setImageResource(R.drawable.pdf_file_01);
            }
            else if(holder.flExtension.equalsIgnoreCase("jpg")){
                holder.ivDocumentImg.setImageResource(R.drawable.image_file_01);
            }
            else if(holder.flExtension.equalsIgnoreCase("txt")){
                holder.ivDocumentImg.setImageResource(R.drawable.doc_file_01);
            }
            else if(holder.flExtension.equalsIgnoreCase("zip")){
                holder.ivDocumentImg.setImageResource(R.drawable.zip_01);
            }

        } else {
            // Used for names with no dot four characters from the end, e.g. "Scans".
            holder.ivDocumentImg.setImageResource(R.drawable.folder_01);
        }

        if (checkBoxPosition.endsWith("0")) {
            holder.llCk.setVisibility(View.GONE);
        }else{
            holder.llCk.setVisibility(View.GONE);
        }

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
