/*
 * Lists the folders and PDF files of one folder at a time, starting at the external storage root.
 * Tapping a folder lists that folder in place, and tapping a file returns it to the caller and
 * finishes.
 */
package tornevio.main;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

// Picks a PDF from the external storage: answers with result code 1 and the extras
// "filename" and "filepath".
public class FileChooser extends ListActivity {

    /**
     * The current listing in the order it is shown, so a list position indexes it directly.
     */
    private File[] mFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFolder(Environment.getExternalStorageDirectory());
    }

    private void showFolder(File folder) {
        mFiles = folder.listFiles(new FileFilter() {
            public boolean accept(File file) {
                // The suffix test ignores case, so "Book.PDF" passes as well as "book.pdf";
                // folders always pass so they can be opened.
                return file.isDirectory() || file.getName().toLowerCase().endsWith(".pdf");
            }
        });
        // listFiles gives null when the folder can't be read, and that shows as an empty list.
        if (mFiles == null) {
            mFiles = new File[0];
        }
        // File compares by path name, so folders and files share one sorted order.
        Arrays.sort(mFiles);
        String[] names = new String[mFiles.length];
        for (int i = 0; i < mFiles.length; i++) {
            names[i] = mFiles[i].isDirectory() ? mFiles[i].getName() + "/" : mFiles[i].getName();
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = mFiles[position];
        if (file.isDirectory()) {
            showFolder(file);
            return;
        }
        Intent data = new Intent();
        data.putExtra("filename", file.getName());
        data.putExtra("filepath", file.getAbsolutePath());
        setResult(1, data);
        finish();
    }
}
