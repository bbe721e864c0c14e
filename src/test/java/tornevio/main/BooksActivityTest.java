/*
 * Drives BooksActivity under Robolectric, reached through the main screen's books button, by
 * clicking its buttons and answering its dialogs. It then checks three views of the same state:
 * the pager adapter's titles, the page views of the current book's fragment and the rows that
 * DBHandler reads back. Every action is followed by settle(), so that work behind a progress
 * dialog finishes before anything is checked. The PDF tests first write books/secrets.pdf to
 * external storage with iText, then import it through FileChooser and the import dialog.
 */
package tornevio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.tornevio3.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tornevio.books.BooksFragmentAdapter;
import tornevio.books.DBHandler;

@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {

    /**
     * Builds BooksActivity from the intent that the button click really started, so it gets
     * whatever extras MainActivity sends, and settles before returning. Calling it again later in
     * a test gives a fresh activity over the same database, which is how tests check what was
     * stored.
     */
    private BooksActivity openBooks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_books_us).performClick();
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return books;
    }

    // Runs what the main thread has to do until no book is still loading its pages.
    private static void settle() {
        // Caps the wait at 500 rounds of 20 ms, about ten seconds. The sleep gives background
        // loading time to post its results to the main looper before each idle.
        for (int i = 0; i < 500; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so that the test fails instead of going on
                // half-settled.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Stops after the first idle in which the latest dialog is not a showing
            // ProgressDialog. If an action has just opened an AlertDialog, that dialog is the
            // latest one, so this returns after a single round.
            if (!(dialog instanceof ProgressDialog) || !dialog.isShowing())
                return;
        }
    }

    private static void click(BooksActivity books, int button) {
        books.findViewById(button).performClick();
        settle();
    }

    // Types the book's name in the dialog and presses OK.
    private static void answer(String name) {
        // Expects the latest dialog to be an AlertDialog whose own view is the EditText; any other
        // dialog makes the casts fail.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static ViewPager pager(BooksActivity books) {
        return (ViewPager) books.findViewById(R.id.books_pager);
    }

    private static BooksFragmentAdapter adapter(BooksActivity books) {
        return (BooksFragmentAdapter) pager(books).getAdapter();
    }

    /**
     * Takes the fragment at the pager's current item; its book_container holds one child view per
     * page of the book now shown.
     */
    private static ViewGroup pages(BooksActivity books) {
        return (ViewGroup) adapter(books).getFragment(pager(books).getCurrentItem()).getView()
                .findViewById(R.id.book_container);
    }

    private static EditText field(BooksActivity books, int page, int field) {
        return (EditText) pages(books).getChildAt(page).findViewById(field);
    }

    /**
     * Lists the adapter's title for every position, numbered as the adapter gives them, e.g. "1.
     * Alice".
     */
    private static List<String> titles(BooksActivity books) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter(books).getCount(); i++)
            titles.add(adapter(books).getPageTitle(i).toString());
        return titles;
    }

    // The title that the pager's title strip shows for the current book.
    private static String shownTitle(BooksActivity books) {
        // Depends on the title strip being the pager's first child, with the current title as its
        // child at index 1.
        return ((TextView) ((ViewGroup) pager(books).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    /**
     * Opens a separate DBHandler and keeps column 1 of each book row, so the result is what was
     * written to the database, not what the adapter holds.
     */
    private static List<String> booksInDb(BooksActivity books) {
        DBHandler db = new DBHandler(books).open();
        Cursor c = db.getAllBooks();
        List<String> names = new ArrayList<String>();
        while (c.moveToNext())
            names.add(c.getString(1));
        c.close();
        db.close();
        return names;
    }

    private static List<String> pagesInDb(BooksActivity books) {
        DBHandler db = new DBHandler(books).open();
        // Reads the pages of the book at the current pager item and joins columns 2 and 3 of each
        // row with "|", e.g. "It was a|dark night".
        Cursor c = db.getAllPages(adapter(books).getBookIds().get(pager(books).getCurrentItem()));
        List<String> pages = new ArrayList<String>();
        while (c.moveToNext())
            pages.add(c.getString(2) + "|" + c.getString(3));
        c.close();
        db.close();
        return pages;
    }

    private static BooksActivity addBook(BooksActivity books, String name) {
        click(books, R.id.btn_add_book);
        answer(name);
        return books;
    }

    @Test
    public void addsRenamesAndDeletesBooks() {
        // With no books yet, rename, delete and add page are expected to change nothing, so the
        // database stays empty.
        BooksActivity books = openBooks();
        click(books, R.id.btn_rename_book);
        click(books, R.id.btn_delete_book);
        click(books, R.id.btn_add_page);
        assertEquals(0, booksInDb(books).size());

        addBook(books, "Alice");
        addBook(books, "Bob");
        // A name of only spaces adds no book, and after each add the pager moves to the newest
        // book, index 1 here.
        addBook(books, "  ");
        assertEquals(Arrays.asList("1. Alice", "2. Bob"), titles(books));
        assertEquals(1, pager(books).getCurrentItem());

        // The rename dialog is expected to open already filled with the current book's name.
        click(books, R.id.btn_rename_book);
        assertEquals("Bob", ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView())
                .getText().toString());
        answer("Bobby");
        assertEquals(Arrays.asList("Alice", "Bobby"), booksInDb(books));
        assertEquals(Arrays.asList("1. Alice", "2. Bobby"), titles(books));
        assertEquals("2. Bobby", shownTitle(books));

        // Bobby is deleted even though it now has a page. The pager then shows Alice, and
        // reopening the screen confirms that only Alice was kept.
        click(books, R.id.btn_add_page);
        click(books, R.id.btn_delete_book);
        assertEquals(Arrays.asList("Alice"), booksInDb(books));
        assertEquals("1. Alice", shownTitle(books));
        assertEquals(Arrays.asList("1. Alice"), titles(openBooks()));
    }

    @Test
    public void editsThePagesOfABook() {
        BooksActivity books = addBook(openBooks(), "Alice");
        click(books, R.id.btn_add_page);
        field(books, 0, R.id.edtfirst5chars).setText("It was a");
        field(books, 0, R.id.edtlast5chars).setText("dark night");
        // Pressing done on the last field of the last page adds a new page, numbered PAGE 2.
        field(books, 0, R.id.edtlast5chars).onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals(2, pages(books).getChildCount());
        assertEquals("PAGE 2", ((TextView) pages(books).getChildAt(1).findViewById(R.id.txtpageno)).getText());
        // Typing alone is expected to reach the database; the second page's untouched last field
        // is stored empty, giving "The end|".
        field(books, 1, R.id.edtfirst5chars).setText("The end");
        assertEquals(Arrays.asList("It was a|dark night", "The end|"), pagesInDb(books));

        // Deleting the first page removes its row, and the remaining page is renumbered PAGE 1.
        pages(books).getChildAt(0).findViewById(R.id.btndelete).performClick();
        assertEquals(Arrays.asList("The end|"), pagesInDb(books));
        assertEquals("PAGE 1", ((TextView) pages(books).getChildAt(0).findViewById(R.id.txtpageno)).getText());

        click(books, R.id.btn_clear_pages);
        assertEquals(0, pages(books).getChildCount());
        assertEquals(0, pagesInDb(books).size());
    }

    @Test
    public void swipingShowsEachBooksOwnPages() {
        BooksActivity books = addBook(openBooks(), "Alice");
        click(books, R.id.btn_add_page);
        field(books, 0, R.id.edtfirst5chars).setText("alice");
        addBook(books, "Bob");
        click(books, R.id.btn_add_page);
        click(books, R.id.btn_add_page);

        // The screen is reopened so that pages come from the database: Alice has one page and Bob
        // has two. Each swipe must be settled before the new fragment's pages can be read.
        books = openBooks();
        assertEquals(1, pages(books).getChildCount());
        assertEquals("alice", field(books, 0, R.id.edtfirst5chars).getText().toString());
        pager(books).setCurrentItem(1);
        settle();
        assertEquals(2, pages(books).getChildCount());
        pager(books).setCurrentItem(0);
        settle();
        assertEquals("alice", field(books, 0, R.id.edtfirst5chars).getText().toString());
    }

    /**
     * Writes books/secrets.pdf, where each newPage() closes a page. Pages 1 to 3 carry a header
     * line, two lines of body and a footer "- n -", page 4 has a single line and page 5 holds "The
     * end.".
     */
    private static void makePdf() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "books");
        folder.mkdirs();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(new File(folder, "secrets.pdf")));
        document.open();
        for (int page = 1; page <= 3; page++) {
            document.add(new Paragraph("THE BOOK OF SECRETS"));
            document.add(new Paragraph("Page " + page + " begins with these words"));
            document.add(new Paragraph("and these are the last words of page " + page));
            document.add(new Paragraph("- " + page + " -"));
            document.newPage();
        }
        document.add(new Paragraph("A page of one line and no break"));
        document.newPage();
        document.add(new Paragraph("The end."));
        document.close();
    }

    /**
     * Clicks every entry whose text equals name. No item view is passed, so only the list's click
     * handling runs.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++)
            if (list.getAdapter().getItem(i).equals(name))
                list.performItemClick(null, i, i);
    }

    // Picks books/<file> in the chooser, then answers the import dialog.
    private static void importPdf(BooksActivity books, String file, String firstPage, boolean skipHeader, boolean skipFooter) {
        // The import button starts FileChooser for a result. The chooser is built from that
        // intent, steered into "books/" and then to the file, and its result code and intent are
        // handed back to BooksActivity. The dialog that follows is filled in and confirmed.
        click(books, R.id.btn_import_pdf);
        Intent chooserIntent = shadowOf(books).getNextStartedActivityForResult().intent;
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, chooserIntent).setup().get();
        pick(chooser.getListView(), "books/");
        pick(chooser.getListView(), file);
        shadowOf(books).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_first_page)).setText(firstPage);
        ((CheckBox) dialog.findViewById(R.id.chk_skip_header)).setChecked(skipHeader);
        ((CheckBox) dialog.findViewById(R.id.chk_skip_footer)).setChecked(skipFooter);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void importsTheFirstAndLastCharactersOfEachPageOfAPdf() throws Exception {
        makePdf();
        BooksActivity books = addBook(openBooks(), "Secrets");

        importPdf(books, "secrets.pdf", "", false, false);
        // Each field holds 20 characters: "THE BOOK OF SECRETS" is 19 plus the newline, and "ords
        // of page 1" is 14, plus the newline and the 5 characters of "- 1 -".
        assertEquals(Arrays.asList("THE BOOK OF SECRETS\n|ords of page 1\n- 1 -",
                "THE BOOK OF SECRETS\n|ords of page 2\n- 2 -",
                "THE BOOK OF SECRETS\n|ords of page 3\n- 3 -",
                "A page of one line a|ne line and no break",
                "|"), pagesInDb(books));
        assertEquals(5, pages(books).getChildCount());
        assertEquals("ords of page 2\n- 2 -", field(books, 1, R.id.edtlast5chars).getText().toString());

        // the header and footer are those of the second page read, and are skipped from there on
        importPdf(books, "secrets.pdf", "2", true, true);
        // Starting at page 2 with both boxes checked leaves only four rows, so the import replaced
        // the book's earlier pages. Page 2 keeps its header and footer, and page 3 loses both, so
        // its fields start at "Page 3 begins".
        assertEquals(Arrays.asList("THE BOOK OF SECRETS\n|ords of page 2\n- 2 -",
                "Page 3 begins with t|last words of page 3",
                "A page of one line a|ne line and no break",
                "|"), pagesInDb(books));

        // A first page of 9, past the file's five pages, or of 0 is expected to import the whole
        // file from page 1 again, giving five rows.
        importPdf(books, "secrets.pdf", "9", false, false);
        assertEquals(5, pagesInDb(books).size());
        assertEquals("THE BOOK OF SECRETS\n|ords of page 1\n- 1 -", pagesInDb(books).get(0));
        importPdf(books, "secrets.pdf", "0", false, false);
        assertEquals(5, pagesInDb(books).size());

        // a file that is not a PDF: the import ends with no pages instead of hanging
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "books/broken.pdf")).close();
        // An empty file is expected to end with the progress dialog closed, the pages visible and
        // the book's earlier pages removed.
        importPdf(books, "broken.pdf", "", false, false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, pages(books).getVisibility());
        assertEquals(0, pagesInDb(books).size());
    }
}
