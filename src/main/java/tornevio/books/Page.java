/*
 * Holds one pages row: its pageid, the bookid of the book that owns it, and the strings in
 * first5_chars and last5_chars, each with a getter and a setter.
 */
package tornevio.books;

public class Page {

	private long pageid;
	private long bookid;
	private String first5_chars;
	private String last5_chars;

	public long getPageid() {
		return pageid;
	}
	public void setPageid(long pageid) {
		this.pageid = pageid;
	}
	public long getBookid() {
		return bookid;
	}
	public void setBookid(long bookid) {
		this.bookid = bookid;
	}
	public String getFirst5_chars() {
		return first5_chars;
	}
	public void setFirst5_chars(String first5_chars) {
		this.first5_chars = first5_chars;
	}
	public String getLast5_chars() {
		return last5_chars;
	}
	public void setLast5_chars(String last5_chars) {
		this.last5_chars = last5_chars;
	}
}
