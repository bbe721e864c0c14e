/*
 * Supplies a pager with one BookFragment per book from two parallel lists, names and ids, which
 * must stay in the same order, and remembers the live fragment at each position so callers can
 * reach it through getFragment. getItemPosition returns POSITION_NONE, so every page is recreated
 * when the data set changes.
 */
package tornevio.books;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class BooksFragmentAdapter extends FragmentStatePagerAdapter{
	/**
	 * Filled in getItem and emptied in destroyItem, so it holds only fragments currently
	 * instantiated.
	 */
	private HashMap<Integer, BookFragment> mPageReferenceMap;
	private ArrayList<String> mBookNames;
	private ArrayList<Long> 	mBookIds;
	private Context context;
	public BooksFragmentAdapter(FragmentManager fm,Context c,ArrayList<String> books,ArrayList<Long> bookids) {
		super(fm);
		context=c;
		mBookIds=bookids;
		mBookNames=books;
		mPageReferenceMap = new HashMap<Integer, BookFragment>();
	}
	public ArrayList<String> getBookNames() {
		return mBookNames;
	}
	
	
	@Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

	@Override
	public int getCount() {
		return mBookNames.size();
	}

	@Override
	public Fragment getItem(int index) {
		BookFragment fragment = BookFragment.newInstance(mBookIds.get(index));
		mPageReferenceMap.put(index, fragment);
		return fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		mPageReferenceMap.remove(position);
	}
	
	public BookFragment getFragment(int k) {
		return mPageReferenceMap.get(k);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are numbered from 1: position 2 with name "Atlas" gives "3. Atlas".
		return String.valueOf(position+1)+ ". "+mBookNames.get(position);
	}
	public void addBook(String name,long id) {
		mBookNames.add(name);
		mBookIds.add(id);
	}
	/**
	 * Removes the first equal name; Long.valueOf makes the id removal by value, since a long would
	 * select remove(int index).
	 */
	public void removeBook(String name,long id) {
		mBookNames.remove(name);
		mBookIds.remove(Long.valueOf(id));
	}
	public void removeAll() {
		mBookIds.clear();
		mBookNames.clear();
	}
	public ArrayList<Long> getBookIds() {
		return mBookIds;
	}
	public void addAll(ArrayList<String> bookNames, ArrayList<Long> bookIds) {
		mBookIds.addAll(bookIds);
		mBookNames.addAll(bookNames);
	}
	/**
	 * If currTitle is absent, indexOf returns -1 and set throws IndexOutOfBoundsException.
	 */
	public int  changeTitle(String currTitle, String editTextValue) {
		int index=mBookNames.indexOf(currTitle);
		mBookNames.set(index, editTextValue);
		return index;
	}
}
