/*
 * Holds one books row (id, name, path, type, booknum), filled through setters; only id and name
 * can be read back.
 */
package tornevio.books;

public class ImportBook {

	private long id;
	private String name;
	private String path;
	private long type;
	private long booknum;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setType(long type) {
		this.type = type;
	}
	public void setBooknum(long booknum) {
		this.booknum = booknum;
	}
}
