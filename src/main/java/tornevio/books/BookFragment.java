/*
 * Shows one book's pages as a vertical list of editable rows, each holding a page's first and last
 * characters, and writes every edit straight to the database through DBHandler. Selecting the
 * book, or calling addAllPages, loads the book row into currBook and then rebuilds the rows from
 * stored pages in a background task while a progress dialog shows. importPages instead reads a PDF
 * with iText, deletes the book's stored pages and inserts one page per PDF page from a chosen
 * start page onward. pageslist and the container's children share positions, and each row's
 * page-number tag is its index into pageslist, so adding and deleting must keep the two in step.
 * currBook must be loaded before pages are added, cleared, imported or renamed.
 */
package tornevio.books;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.tornevio3.app.R;

import java.io.IOException;
import java.util.ArrayList;

import tornevio.main.BooksActivity;

public class BookFragment extends Fragment implements BooksActivity.BookSelectedListener {
	
	private LinearLayout mContainerView;
	public static final String ARG_BOOKING_ID = "ARG_BOOKING_ID";
	/**
	 * Book id read from the fragment arguments in onCreate; used only to look up the book row.
	 */
	private long mBookId=0;
	/**
	 * Parallel to the rows in mContainerView: entry i backs the row whose page-number tag is i.
	 */
	private ArrayList<Page> pageslist=new ArrayList<Page>();
	/**
	 * Both tasks are kept so setUserVisibleHint can cancel them when the fragment is hidden.
	 */
	private AsyncTask<String, Integer,Void> mPagesFromDBTask;
	private ScrollView mScrollView;
	private DBHandler db;
	private ProgressDialog mProgressDialog;
    private ImportBook currBook;
    private AsyncTask<String,Integer, Void> mPagesTask;
    /**
     * Import options set by importPages and read by GetPages on its background thread; noOfPages
     * is the first PDF page to import.
     */
    private int noOfPages;
    private boolean isSkipFirst,isSkipLast;

	/**
	 * Puts the id into the arguments bundle so it survives fragment re-creation and is read back
	 * in onCreate.
	 */
	public static BookFragment newInstance(long book) {
		Bundle args = new Bundle();
		args.putLong(ARG_BOOKING_ID, book);
		BookFragment fragment = new BookFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBookId = getArguments().getLong(ARG_BOOKING_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_page, container, false);
		// The handler is opened and closed around each use rather than kept open.
		db=new DBHandler(getActivity());
		mContainerView=(LinearLayout)view.findViewById(R.id.book_container);
		mScrollView=(ScrollView)view.findViewById(R.id.book_scrollview);
		mScrollView.setSmoothScrollingEnabled(true);
		return view;
	}
	
	public void changeBookTitle(String newTitle) {
		db.open();
		db.changeBookTitle(currBook.getId(), newTitle);
		currBook.setName(newTitle);
		db.close();
	}
	public String getBookTitle() {
		return currBook.getName();
	}
	/**
	 * Book fields are copied only when the cursor holds exactly one row; columns 0 to 4 are id,
	 * name, path, type and book number.
	 */
	private void populateBookDetails() {
    	db.open();
      	Cursor c=db.getBookForBookId(mBookId);
      	if(c!=null) {
      		if (c.moveToFirst())
      		{   	
      			do {
      				if(c.getCount()==1) {
      					ImportBook ib= new ImportBook();
      					ib.setId(c.getLong(0));
      					ib.setName(""+c.getString(1));
      					ib.setPath(""+c.getString(2));
      					ib.setType(c.getLong(3));
      					ib.setBooknum(c.getLong(4));
      					currBook=ib;
      				} 
      			}while (c.moveToNext());
      		}
      		c.close();
      	}
      	db.close();
      	// Page loading always follows here, so it needs currBook to be set.
      	getPagesFromDB();
    }
	private void getPagesFromDB() {
		
		db.open();
		long n=db.getBookPagesCount(currBook.getId());
		db.close();
		// Pages are reloaded only when the stored count differs from the number of rows shown, so
		// reselecting an unchanged book keeps its rows; a count of zero just empties the list and
		// the container.
		if(mContainerView.getChildCount() != n)
			if(n>0){
				mPagesFromDBTask=new GetPagesFromDB().execute(currBook.getId()+"");
			}
			else
			{
				mContainerView.removeAllViews();
				pageslist.clear();
			}
	}
	/**
	 * Inserts an empty page in the database first so the new Page carries its real page id, then
	 * appends a row at the end with flag 1 so the view scrolls to it and focuses it.
	 */
	public void addPage() {
		final  Page p=new Page();
		p.setFirst5_chars("");
		p.setLast5_chars("");
		p.setBookid(currBook.getId());
		db.open();
		long pid=db.insertPage(currBook.getId(), "", "");
		p.setPageid(pid);
		pageslist.add(p);
		addPage( p,mContainerView.getChildCount(),1);
		db.close();
		
	}
	/**
	 * position becomes the row's label (position + 1) and its tag; flag 1 scrolls to the new row,
	 * flag 0 is used during bulk loading. Does nothing when the fragment is detached.
	 */
	private void addPage(final Page page,final int position,final int flag) {
	
	 if(getActivity()==null) 
		  	return;
	 
		final  ViewGroup newView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.page_list_item,mContainerView, false);
		final TextView pageno=((TextView)newView.findViewById(R.id.txtpageno));
		final Button delete=((Button)newView.findViewById(R.id.btndelete));
		final EditText first5_chars=((EditText)newView.findViewById(R.id.edtfirst5chars));
		final EditText last5_chars=((EditText)newView.findViewById(R.id.edtlast5chars));
		Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
		first5_chars.setTypeface(font2);
		last5_chars.setTypeface(font2);
		// Text is set before the watchers are attached, so filling a row does not write back to
		// the database.
		first5_chars.setText(page.getFirst5_chars());
		last5_chars.setText(page.getLast5_chars());
		pageno.setText("PAGE "+(position+1));
		Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
		pageno.setTypeface(font1);
		pageno.setTag(position);
		
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				
				// pageno belongs to the removed row, so updateIndexes leaves its tag at the old
				// index, which then picks the page to drop; deleting the second of three rows
				// removes pageslist index 1 and relabels the third row "PAGE 2" with tag 1.
				mContainerView.removeView(newView);
				updateIndexes();
				Page p=pageslist.get(Integer.parseInt(pageno.getTag().toString()));
					// The argument is an int, so this removes by index, not by object.
					pageslist.remove(Integer.parseInt(pageno.getTag().toString()));
					db.open();
					db.deletePage(p.getBookid(), p.getPageid());
					db.close();
				
			}
		});
		
		first5_chars.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke is written to the database; the tag is read at change time, so
				// it follows renumbering after deletes.
				db.open();
				if(currBook!=null) {
					Page p=pageslist.get(Integer.parseInt(pageno.getTag().toString()));
					db.update_Pagefirst5chars(p.getBookid(), p.getPageid(),s.toString());
				}
				db.close();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		last5_chars.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				db.open();
				if(currBook!=null) {
					Page p=pageslist.get(Integer.parseInt(pageno.getTag().toString()));
					db.update_Pagelast5chars(p.getBookid(), p.getPageid(),s.toString());
				}
				db.close();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		last5_chars.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		       public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		        {
		            // Pressing Done on the last row appends a new page exactly as the public
		            // addPage does; on any other row it scrolls to the bottom and focuses the
		            // first field of the last row.
		            if(actionId==EditorInfo.IME_ACTION_DONE)
		            {
		            	
								int i=Integer.parseInt(pageno.getTag().toString());
								if(i==pageslist.size()-1) {
				                	final  Page p=new Page();
				            		p.setFirst5_chars("");
				            		p.setLast5_chars("");
				            		p.setBookid(currBook.getId());
				            		db.open();
				            		long pid=db.insertPage(currBook.getId(), "", "");
				            		p.setPageid(pid);
				            		pageslist.add(p);
				            		addPage( p,mContainerView.getChildCount(),1);
				            		db.close();	
								}
								else
								{
									mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				            		EditText et=(EditText)mContainerView.getChildAt(mContainerView.getChildCount()-1).findViewById(R.id.edtfirst5chars);
				            		et.requestFocus();
								}
								return true;
		            	
		            }
		            return false;
		        }
		    });
		
		mContainerView.addView(newView);
		// Bulk loads pass 0 so the view is not scrolled once per row.
		if(flag==1)
			sendScroll();
	}
	/**
	 * Renumbers labels and tags from 0 so tags match pageslist positions again after a row is
	 * removed.
	 */
	private void updateIndexes() {
		for(int i=0;i<mContainerView.getChildCount();i++) {
			final TextView pageno=((TextView)mContainerView.getChildAt(i).findViewById(R.id.txtpageno));
			pageno.setText("PAGE "+(i+1));
			Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
			pageno.setTypeface(font1);
			pageno.setTag(i);
		}
	}
	/**
	 * The Handler is created on the calling UI thread; the worker waits 10 ms and posts back, so
	 * the scroll and focus run in a later UI message, after the addView that queued them.
	 */
	private void sendScroll() {
		final Handler handler = new Handler(); 
		new Thread(new Runnable() { 
		    public void run() { 
		        try { 
		            Thread.sleep(10); 
		        } catch (InterruptedException e) { 
		            e.printStackTrace(); 
		        } 

		        handler.post(new Runnable() { 
		            public void run() { 
		                
		        	mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            		EditText et=(EditText)mContainerView.getChildAt(mContainerView.getChildCount()-1).findViewById(R.id.edtfirst5chars);
            		et.requestFocus();
		            } 
		        }); 
		    } 
		}).start(); 
	}
	public void addAllPages() {
			populateBookDetails();	
	}
	/**
	 * Empties the rows, the list and the stored pages of currBook together.
	 */
	public void clearAllPages() {
		mContainerView.removeAllViews();
		pageslist.clear();
		db.open();
		db.deleteAllBookPages(currBook.getId());
		db.close();
	}
	public void importPages(String currFileName,String currFilePath,int noOfPages,boolean isSkipFirst,boolean isSkipLast) {
		this.noOfPages=noOfPages;
		this.isSkipFirst=isSkipFirst;
		this.isSkipLast=isSkipLast;
		// Path and book id are passed as strings; the book id is parsed back in doInBackground.
		mPagesTask=new GetPages().execute(currFilePath,currBook.getId()+"");
		
		
	}
	
	/**
	 * Replaces the book's pages with pages built from a PDF, adding a row for each one as it is
	 * inserted.
	 */
	private class GetPages extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mContainerView.removeAllViews();
			mContainerView.invalidate();
			mContainerView.setVisibility(View.INVISIBLE);
			createProgressDialog();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			pageslist.clear();
			final long id=Long.parseLong(params[1]);
			  // Stored pages are deleted before the PDF is opened, so a file that fails to open
			  // leaves the book with no pages.
			  db.open();db.deleteAllBookPages(id);db.close();
			  String header=null;
			  String footer=null;
			  PdfReader reader = null;
			  try {
				reader = new PdfReader(params[0]);
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			}
			  final int n = reader.getNumberOfPages();
			  
			  // The start page is noOfPages when it lies in 1..n, otherwise 1: with n = 10,
			  // noOfPages = 3 imports pages 3 to 10, and 0 or 12 imports all ten.
			  int start=noOfPages>=1 && noOfPages<=n?noOfPages:1;
				 int j=0;
				 int index = 0;
				 for (int i = start; i <= n ; i++) {
					  String myLine;
					try {
						myLine = PdfTextExtractor.getTextFromPage(reader, i);
							  myLine=myLine.trim();
							  // Header and footer are taken once, from the second page processed:
							  // the text up to the first newline, and from the last newline to the
							  // end; text with no newline makes substring throw and both stay
							  // null.
							  if(index == 1){
								  try{
									  header = myLine.substring(0, myLine.indexOf("\n"));
									  footer = myLine.substring(myLine.lastIndexOf("\n"), myLine.length());
								  } catch (Exception e){
									  header = null;
									  footer = null;
								  }
									  
							  } index++;
							  
							  
							  final Page p=new Page();
							  // Trimmed text shorter than 20 characters stores empty strings;
							  // otherwise the default is the first and last 20 characters.
							  if(myLine.length() >= 20) { //Text needs at least 20 chars, else write "" to db.
								  String fc=myLine.substring(0,20);
								  String lc=myLine.substring(myLine.length()-20, myLine.length());
								  // With skip-first, a first line equal to the header is dropped
								  // and up to 20 characters after it are used.
								  if(isSkipFirst) { // Should skip first
									  final int idx=myLine.indexOf("\n");
									  if(idx!=-1) {
										  final String h=myLine.substring(0,myLine.indexOf("\n"));
										  if(header!=null && h.equals(header)) {
											  String newtext=myLine.substring(myLine.indexOf("\n"), myLine.length()).trim();
											  fc=newtext.substring(0,Math.min(20, newtext.length()));
										  }
										  else
										  {
											  fc=myLine.substring(0,20);
										  }
									  }
								  }
								  else
								  {
									  fc=myLine.substring(0,20);
								  }
								  if(isSkipLast) {
									  String lastChars=myLine.substring(myLine.length()-20, myLine.length());
									  // With skip-last, the last line is dropped only when both
									  // header and footer were found and the text has a newline;
									  // the last line is not compared with the footer.
									  // "body…end\nPage 4" gives the 20 characters ending at
									  // "end".
									  if (footer != null && header != null){
										  final int indx=myLine.lastIndexOf("\n");
										  if(indx!=-1) {
											  final String newtext=myLine.substring(0, myLine.lastIndexOf("\n")).trim();
											  final int max=newtext.length() >= 20 ? 20:newtext.length();
											  lc=newtext.substring(newtext.length()-max, newtext.length());
										  }
									  } else {
										  lc = lastChars;
									  }
								  }
								  else
								  {
									  lc=myLine.substring(myLine.length()-20, myLine.length());
								  }
								  if(fc==null || fc.isEmpty())
									  p.setFirst5_chars("");
								  else
									  p.setFirst5_chars(fc);
								  
								  if(lc==null || lc.isEmpty())
									  p.setLast5_chars("");
								  else
									  p.setLast5_chars(lc);
								  //Tell db and get page_id
								  db.open();
								  final  long pid=db.insertPage(id, fc,lc);
								  db.close();
								  p.setBookid(id);
								  p.setPageid(pid);
								  pageslist.add(p);
								  // j is the pageslist index of the page just added and n - start
								  // is one less than the page count, so with n = 10 and start = 3
								  // the dialog shows 1/8 up to 8/8.
								  publishProgress(j,n-start);
								  j++;
							  }
							  else
							  {
								  p.setFirst5_chars("");
								  p.setLast5_chars("");
								  
								  db.open();
								  final  long pid=db.insertPage(id, "","");
								  db.close();
								  p.setBookid(id);
								  p.setPageid(pid);
								  pageslist.add(p);
								  publishProgress(j,n-start);
								  j++;
								 
							  }
					} catch (IOException e) {
						// A page whose text cannot be extracted is skipped without a row or
						// progress, so j stays aligned with pageslist.
						e.printStackTrace();
					}
					  
					}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Appends the row for page j at the end of the container, without scrolling.
			addPage(pageslist.get(values[0]),mContainerView.getChildCount(),0);
			mProgressDialog.setMessage((values[0]+1)+"/"+(values[1]+1));
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			mContainerView.setVisibility(View.VISIBLE);
		}
		
	}

	
	@Override
	public void onBookSelected() {
		populateBookDetails();
	}
	/**
	 * Any showing dialog is dismissed before the field is replaced, so only one stays on screen;
	 * it cannot be cancelled by the user.
	 */
	private void createProgressDialog() {
		
		if(getActivity()==null) 
		  	return;
		  
		if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        
		mProgressDialog= new ProgressDialog(getActivity(),R.style.MyTheme);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mProgressDialog.show();
	}
	@Override
	public void  setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	
		// When shown, the soft keyboard is hidden; when hidden, the dialog is dismissed and both
		// loading tasks are cancelled, since a cancelled AsyncTask does not run onPostExecute to
		// dismiss it.
		if(isVisibleToUser)
		{
			InputMethodManager im = (InputMethodManager)getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
			         InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else
		{
			if (mProgressDialog != null && mProgressDialog.isShowing())
	            mProgressDialog.dismiss();
			
			if(mPagesFromDBTask!=null)
				mPagesFromDBTask.cancel(true);// clear getting pages
			if(mPagesTask!=null)
				mPagesTask.cancel(true);
		}
		
	}
	/**
	 * Rebuilds pageslist and the rows from stored pages; cursor columns 0 to 3 are page id, book
	 * id, first characters and last characters.
	 */
	public class GetPagesFromDB extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mContainerView.removeAllViews();
			mContainerView.invalidate();
			mContainerView.setVisibility(View.INVISIBLE);
			createProgressDialog();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			pageslist.clear();
				long id=Long.parseLong(params[0]);
				db.open();
				Cursor c=db.getAllPages(id);
				int j=0;
				if(c.getCount()>0) {
					while (c.moveToNext())
					{  
						// Each row sleeps 50 ms, pacing the progress updates so rows appear one by
						// one.
						SystemClock.sleep(50);
					    	Page p=new Page();
					    	p.setPageid(c.getLong(0));
					    	p.setBookid(c.getLong(1));
					    	p.setFirst5_chars(""+c.getString(2));
					    	p.setLast5_chars(""+c.getString(3));
					    	pageslist.add(p);
					    	// The count sent is the full row count, so the dialog shows 1/5 to 5/5
					    	// for five pages.
					    	publishProgress(j,c.getCount());
					    	j++;
					}
				}
				db.close();
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			mContainerView.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			try{
				// Exceptions while adding a row are ignored so the progress message still updates.
				addPage(pageslist.get(values[0]),mContainerView.getChildCount(),0);
				
			}catch(Exception e) {}
			mProgressDialog.setMessage((values[0]+1)+"/"+values[1]);
		}
		
	}
	
}
