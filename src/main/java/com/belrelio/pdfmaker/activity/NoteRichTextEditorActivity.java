/*
 * Edits a rich-text note and shows its reported text in a preview. The save button opens a naming
 * dialog. A valid name writes the note's plain text to a PDF of that name in the PdfMaker folder.
 * Only when that write succeeds does the dialog close and the screen finish, opening MainActivity
 * first when asked to.
 */
package com.belrelio.pdfmaker.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelio.pdfmaker.MainActivity;
import com.belrelio.pdfmaker.R;
import com.belrelio.pdfmaker.Utility.HelpUrl;
import com.belrelio.pdfmaker.Utility.UiUtil;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;

import jp.wasabeef.richeditor.RichEditor;

/**
 * A rich-text note. Save asks for a name and writes the note's text as a PDF into the PdfMaker
 * folder, then returns to the screen that the extra "actTitle" names; back leaves without saving.
 */
public class NoteRichTextEditorActivity extends AppCompatActivity {
    private RichEditor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_rich_text_editor);
        // The save button only opens the naming dialog. The PDF is written from there.
        UiUtil.bindBackActionBar(this, "Note", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPdfFileName();
            }
        });
        mEditor = (RichEditor) findViewById(R.id.editor);
        final TextView mPreview = (TextView) findViewById(R.id.preview);
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // The preview mirrors every change, showing exactly the text the editor reports.
                mPreview.setText(text);
            }
        });
    }

    private void bindPdfFileName() {
        // Reuses the archive-name layout, with its title changed to "Create PDF".
        View subView = LayoutInflater.from(this).inflate(R.layout.layout_alt_file_zip_detail, null);
        final EditText etZipName = (EditText) subView.findViewById(R.id.etZipName);
        ((TextView) subView.findViewById(R.id.tvTitleRename)).setText("Create PDF");
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(subView).create();
        // A transparent window lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        subView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty name is refused. A name of spaces passes.
                if (etZipName.getText().toString().length() == 0) {
                    etZipName.setError("Please enter Pdf File Name");
                } else if (createPdf(etZipName.getText().toString())) {
                    dialog.dismiss();
                    // Only the extra value "mainActivity" opens MainActivity. Any other caller is
                    // simply returned to by finish().
                    if ("mainActivity".equals(getIntent().getStringExtra("actTitle"))) {
                        startActivity(new Intent(NoteRichTextEditorActivity.this, MainActivity.class));
                    }
                    finish();
                }
            }
        });
        subView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private boolean createPdf(String fileName) {
        String html = mEditor.getHtml();
        Document document = new Document();
        try {
            // Writes to the PdfMaker folder as name plus ".pdf", replacing any file of that name.
            PdfWriter.getInstance(document, new FileOutputStream(HelpUrl.imgUrlFolder + fileName + ".pdf"));
            document.open();
            // Html.fromHtml(...).toString() keeps only the text. "Hi <b>you</b>" becomes "Hi you",
            // and a null note gives an empty paragraph.
            document.add(new Paragraph(html == null ? "" : Html.fromHtml(html).toString()));
            document.close();
            Toast.makeText(this, "Pdf Created", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            // Any failure, such as a missing folder, ends here and returns false to the dialog.
            Toast.makeText(this, "Unable to create the PDF", Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
