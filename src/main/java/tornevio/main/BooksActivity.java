/*
 * Shows each stored book as a page of a ViewPager. Buttons add, rename and delete books, and add
 * pages to, clear or import pages into the shown book. Book names and ids are loaded once from
 * DBHandler into the adapter. After that, each change updates the database and the adapter
 * together and goes through booksChanged, which rebuilds the pager and calls showBook to tell the
 * newly shown fragment. PDF import starts FileChooser for a result, then asks for the first page
 * and the header and footer options before passing them to the fragment.
 */
package tornevio.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tornevio3.app.R;

import java.util.ArrayList;

import tornevio.books.BookFragment;
import tornevio.books.BooksFragmentAdapter;
import tornevio.books.DBHandler;

public class BooksActivity extends FragmentActivity {

    /**
     * showBook calls onBookSelected when a fragment other than the last one told becomes the shown
     * book.
     */
    public interface BookSelectedListener {
        void onBookSelected();
    }

    /**
     * Receives only a trimmed, non-empty name from askName; cancelling the dialog or leaving it
     * blank never calls it.
     */
    private interface NameListener {
        void onName(String name);
    }

    /**
     * onActivityResult matches this code to tell the file chooser's answer from any other.
     */
    private static final int PICK_PDF = 1;

    private ViewPager mPager;
    private BooksFragmentAdapter mAdapter;
    private DBHandler db;
    /**
     * The fragment told last, so that showing the same fragment again doesn't call onBookSelected
     * a second time.
     */
    private BookSelectedListener mShownBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        db = new DBHandler(this);
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Long> ids = new ArrayList<Long>();
        // The database stays open only for this read; each handler below opens and closes it the
        // same way.
        db.open();
        Cursor c = db.getAllBooks();
        // ids and names grow together in id order, so index i of both lists is the same book; the
        // delete handler relies on that pairing.
        while (c.moveToNext()) {
            ids.add(c.getLong(0));
            names.add(c.getString(1));
        }
        c.close();
        db.close();
        mAdapter = new BooksFragmentAdapter(getSupportFragmentManager(), this, names, ids);
        mPager = (ViewPager) findViewById(R.id.books_pager);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showBook(position);
            }
        });
        // once the pager is laid out, it shows the first book
        mPager.post(new Runnable() {
            public void run() {
                booksChanged(0);
            }
        });

        findViewById(R.id.btn_add_book).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                askName("", new NameListener() {
                    public void onName(String name) {
                        db.open();
                        // The row id from insertBook becomes the book's id in the adapter; the new
                        // book goes last, so the pager moves to index count - 1.
                        long id = db.insertBook(name);
                        db.close();
                        mAdapter.addBook(name, id);
                        booksChanged(mAdapter.getCount() - 1);
                    }
                });
            }
        });
        findViewById(R.id.btn_rename_book).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final BookFragment book = currentBook();
                // With no fragment at the current index there is nothing to act on, so rename,
                // delete and the page buttons all stop here.
                if (book == null)
                    return;
                final String title = book.getBookTitle();
                askName(title, new NameListener() {
                    public void onName(String name) {
                        book.changeBookTitle(name);
                        // The adapter's changeTitle returns the position to show, and booksChanged
                        // selects it.
                        booksChanged(mAdapter.changeTitle(title, name));
                    }
                });
            }
        });
        findViewById(R.id.btn_delete_book).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (currentBook() == null)
                    return;
                int position = mPager.getCurrentItem();
                long id = mAdapter.getBookIds().get(position);
                db.open();
                // Pages are removed first with the same id, because deleteBook removes only the
                // books row.
                db.deleteAllBookPages(id);
                db.deleteBook(id);
                db.close();
                mAdapter.removeBook(mAdapter.getBookNames().get(position), id);
                // The same position now holds the next book; if the last book was removed,
                // ViewPager moves to the new last one.
                booksChanged(position);
            }
        });
        findViewById(R.id.btn_add_page).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (currentBook() != null)
                    currentBook().addPage();
            }
        });
        findViewById(R.id.btn_clear_pages).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (currentBook() != null)
                    currentBook().clearAllPages();
            }
        });
        findViewById(R.id.btn_import_pdf).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (currentBook() != null)
                    startActivityForResult(new Intent(BooksActivity.this, FileChooser.class), PICK_PDF);
            }
        });
    }

    private BookFragment currentBook() {
        return mAdapter.getFragment(mPager.getCurrentItem());
    }

    private void showBook(int position) {
        // Runs queued fragment transactions first, so a fragment the pager has just added is
        // attached when the adapter is asked for it.
        getSupportFragmentManager().executePendingTransactions();
        BookSelectedListener book = mAdapter.getFragment(position);
        if (book != null && book != mShownBook) {
            mShownBook = book;
            book.onBookSelected();
        }
    }

    // The list of books changed: its pages are made anew, and the book at position is shown.
    // The title strip reads the titles of the old list on a change, and can't show an empty one:
    // the adapter is set anew, and only while there are books.
    private void booksChanged(int position) {
        mPager.setAdapter(null);
        if (mAdapter.getCount() > 0)
            mPager.setAdapter(mAdapter);
        // Jumps without animation; if this also fires onPageSelected, the mShownBook check keeps
        // the call below from telling the same fragment twice.
        mPager.setCurrentItem(position, false);
        // Reads the current item back instead of using position, because the pager may have
        // clamped it.
        showBook(mPager.getCurrentItem());
    }

    private void askName(String name, final NameListener listener) {
        final EditText input = new EditText(this);
        input.setText(name);
        new AlertDialog.Builder(this)
                .setTitle("Book name")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Spaces at the ends are trimmed, so "  Notes " becomes "Notes", and an
                        // entry of only spaces is dropped.
                        String name = input.getText().toString().trim();
                        if (name.length() > 0)
                            listener.onName(name);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick from FileChooser counts, which returns code 1 with data; going back or any
        // other code ends here.
        if (requestCode != PICK_PDF || resultCode != 1 || data == null)
            return;
        final String fileName = data.getStringExtra("filename");
        final String filePath = data.getStringExtra("filepath");
        final View form = getLayoutInflater().inflate(R.layout.dialog_import, null);
        new AlertDialog.Builder(this)
                .setTitle(fileName)
                .setView(form)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String firstPage = ((EditText) form.findViewById(R.id.edt_first_page)).getText().toString();
                        boolean skipHeader = ((CheckBox) form.findViewById(R.id.chk_skip_header)).isChecked();
                        boolean skipFooter = ((CheckBox) form.findViewById(R.id.chk_skip_footer)).isChecked();
                        BookFragment book = currentBook();
                        if (book != null)
                            book.importPages(fileName, filePath,
                                    firstPage.length() == 0 ? 1 : Integer.parseInt(firstPage), skipHeader, skipFooter);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
