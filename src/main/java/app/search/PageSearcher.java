/*
 * Searches versioned pages for a phrase and reports the pages that match to a SearchObserver.
 * execute sets the running flag and hands a SearchStarter, holding this searcher, the observer and
 * the settings, to a CallbackWorker. runSearch turns the two version bounds into a list of
 * candidates. It sends each candidate either to the cache service with a ResultCollector, or lists
 * and downloads its pages through the FTP client. Both paths add MatchingPage results to one
 * shared vector. Matching splits the phrase into words, gates each text on the all-words or
 * any-word rule, and records SearchMatch hits with surrounding context. finish clears the running
 * flag, and the loops check it between candidates and between pages.
 */
package app.search;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.EmptyStackException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import sf.log.CallbackWorker;
import app.log.ErrorLogger;
import app.log.IntSorter;
import app.model2.Entry;
import app.model2.Item;
import app.model2.PageItem;
import app.archive.CacheConstants;
import app.archive.CacheService;
import app.archive.VersionUtils;
import app.ftp.FtpClient;
import app.ftp.FtpClientProvider;
import app.ftp.FtpException;
import app.i18n.Messages;
import app.settings2.Settings;

public class PageSearcher implements SearchJob, CacheConstants {
	/**
	 * Shared flag values stored in the per-word vector that allTermsPresent builds.
	 */
	static final Boolean TRUE_FLAG = new Boolean(true);
	static final Boolean FALSE_FLAG = new Boolean(false);
	/**
	 * Twelve interned strings built by the static block. They are used as source tags in
	 * matchFields, as a directory suffix in runSearch, and as the info-page prefix in matchesMode.
	 */
	private static String[] labels;
	static {
		// Each slot is built the same way: every char is XORed with a key picked by its position
		// modulo 5, and the result is interned.
		String[] labels2 = new String[12];
		char[] chars = "".toCharArray();
		int size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[0] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[1] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[2] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[3] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[4] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[5] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[6] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[7] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[8] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[9] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[10] = new String(chars).intern();
		chars = "".toCharArray();
		size = chars.length;
		for (int i = 0; size > i; i++) {
			int key = (chars[i]);
			switch(i % 5) {
				case 0:
					key ^= 7;
					break;
				case 1:
					key ^= 114;
					break;
				case 2:
					key ^= 109;
					break;
				case 3:
					key ^= 76;
					break;
				default:
					key ^= 31;
			}
			chars[i] = (char)key;
		}
		labels2[11] = new String(chars).intern();
		labels = labels2;
	}
	
	// Fields
	private final int contextWidth;
	/**
	 * Replaces newlines in excerpts so that each excerpt stays on one line.
	 */
	private final char separator2;
// Components
	private CacheService fileLoader;
	private CallbackWorker taskQueue;
	private FtpClient index;
	private Messages store;
	/**
	 * Created lazily by getPane and reused for every HTML parse, so only one page document is held
	 * at a time.
	 */
	JTextPane pane;
	HTMLEditorKit editorKit;
	HTMLDocument document;
// State
	private boolean running;
	
	/**
	 * Sets a context width of 30 chars on each side of a hit and a space as the newline
	 * replacement. The cache service, FTP client and messages come from shared providers.
	 */
	public PageSearcher() {
		this.taskQueue = new CallbackWorker(1);
		this.contextWidth = 30;
		this.separator2 = ' ';
		this.pane = null;
		this.editorKit = new HTMLEditorKit();
		this.document = null;
		this.running = true;
		this.fileLoader = null;
		this.fileLoader = VersionUtils.getInstance();
		this.index = FtpClientProvider.getClient();
		this.store = Messages.getInstance();
	}
	
	/**
	 * After this call taskQueue and index are null, so execute and any search must not run on this
	 * instance again.
	 */
	public void release() {
		this.index.disconnect();
		this.index = null;
		this.taskQueue.shutdown();
		this.taskQueue = null;
		if (this.pane != null) {
			this.pane = null;
		}
		if (this.editorKit != null) {
			this.editorKit = null;
		}
		if (this.document != null) {
			this.document = null;
		}
	}
	
	/**
	 * running is set to true before submitting, so a finish call from an earlier search does not
	 * cancel this new one.
	 */
	public void execute(SearchObserver observer, Settings options) {
		this.running = true;
		this.taskQueue.submit(new SearchStarter(this, observer, options));
	}
	
	public void finish() {
		this.running = false;
	}
	
	/**
	 * If the search stops early, only onDone is called and the result is dropped. Any exception is
	 * logged and passed to onError as a SearchException.
	 */
	void runSearch(SearchObserver callback, Settings options) {
		try {
			Vector candidates = null;
			try {
				candidates = this.listCandidates(options);
			}
			catch (SearchException e) {
				callback.onError(e);
				return;
			}
			if (this.running == false) {
				callback.onDone();
				return;
			}
			JTextPane displayPane = this.getPane();
			Vector entries = new Vector();
			Vector labels = null;
			int candidateCount = candidates.size();
			for (int i = 0; candidateCount > i; i++) {
				String candidate = (String)candidates.elementAt(i);
				// A single candidate for which hasExactLength holds is searched for just its own
				// last segment, taken as one build label within its folder.
				if (candidateCount == 1 && VersionUtils.hasExactLength(candidate) == true) {
					if (labels == null) {
						labels = new Vector();
					}
					labels.clear();
					String versionNumber = VersionUtils.getLastSegment(candidate);
					String versionPath = VersionUtils.getBeforeSeparator(candidate);
					labels.add(versionNumber);
					this.searchFolder(versionPath, labels, entries, options, displayPane);
				} else if (i == 0 && VersionUtils.hasExactLength(candidate) == true) {
					if (labels == null) {
						labels = new Vector();
					}
					labels.clear();
					String versionPath = VersionUtils.getBeforeSeparator(candidate);
					String versionDir = new StringBuffer(index.getCurrentDir()).append(SEPARATOR).append(versionPath).append(PageSearcher.labels[10]).toString();
					File versionPage = new File(versionDir);
					Vector buildLabels = VersionUtils.sortStrings(fileLoader.listEntries(versionPage));
					String nextCandidate = (String)candidates.elementAt(candidateCount-1);
					String nextPath = VersionUtils.getBeforeSeparator(nextCandidate);
					// endBuild keeps the DEFAULT_VALUE reference unless the last candidate lies in
					// the same folder. The identity check below therefore means "no upper build
					// limit".
					String endBuild = DEFAULT_VALUE;
					if (nextPath.equals(versionPath)) {
						endBuild = VersionUtils.getLastSegment(nextCandidate);
					}
					String buildLabel = VersionUtils.getLastSegment(candidate);
					for (int j = 0; j < buildLabels.size(); j++) {
						candidate = (String)buildLabels.elementAt(j);
						// compareTo compares text, not numbers. For example, with build label "3"
						// and listed labels "1","2","3","4", the labels "3" and "4" are added.
						// Note that "10" sorts before "3".
						if (candidate.compareTo(buildLabel) >= 0) {
							if (endBuild != DEFAULT_VALUE && candidate.compareTo(endBuild) > 0) {
								// past the end build: this folder is the last one to search
								i = candidateCount;
								break;
							}
							labels.add(candidate);
						}
					}
					this.searchFolder(versionPath, labels, entries, options, displayPane);
				} else if (i == candidateCount-1 && VersionUtils.hasExactLength(candidate) == true) {
					if (labels == null) {
						labels = new Vector();
					}
					labels.clear();
					String versionName = VersionUtils.getBeforeSeparator(candidate);
					String versionDir = new StringBuffer(index.getCurrentDir()).append(SEPARATOR).append(versionName).append(PageSearcher.labels[10]).toString();
					File versionPage = new File(versionDir);
					Vector buildLabels = VersionUtils.sortStrings(fileLoader.listEntries(versionPage));
					String buildLabel = VersionUtils.getLastSegment(candidate);
					for (int j = 0; buildLabels.size() > j; j++) {
						candidate = (String) buildLabels.elementAt(j);
						if (candidate.compareTo(buildLabel) <= 0) {
							labels.add(candidate);
						}
					}
					this.searchFolder(versionName, labels, entries, options, displayPane);
				} else if (VersionUtils.isValidVersion(candidate)) {
					// A null label list is passed for a plain version candidate.
					this.searchFolder(candidate, null, entries, options, displayPane);
				} else {
					this.collectMatches(candidate, entries, options, displayPane);
				}
				if (this.running == false) {
					callback.onDone();
					return;
				}
			}
			SearchResult result = new SearchResult();
			result.pages = entries;
			result.phrase = options.getNote();
			result.retryCount = options.getRetryCount();
			callback.onResult(result);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			callback.onError(new SearchException(e.toString()));
		}
	}	
	
	/**
	 * Hands the folder and its build labels to the cache service. The ResultCollector receives the
	 * shared entries vector, so any matches it finds land in the same result.
	 */
	private void searchFolder(String folderName, Vector labels, Vector entries, Settings options, JTextPane pane) {
		this.fileLoader.fetchContents(this.index.getCurrentDir(), folderName, labels, new ResultCollector(this, options, pane, folderName, entries));
	}
	
	/**
	 * An absent or empty listing adds nothing. A null from searchDocuments means the search was
	 * stopped, and any matches already found for this version are discarded.
	 */
	private void collectMatches(String versionName, Vector entries, Settings options, JTextPane pane)  throws Exception {
		Vector files = this.index.listDirectory(versionName);
		if (files == null) {
			return;
		}
		if (files.size() <= 0) {
			return;
		}
		files = this.searchDocuments(pane, versionName, files, options);
		if (files == null) {
			return;
		}
		entries.addAll(files);
	}
	
	/**
	 * After the swap, startVersion holds the bound that compareVersions ranks higher or equal. For
	 * example, title "2" and author "1" become start "2" and end "1".
	 */
	private Vector listCandidates(Settings options) throws FtpException, TransferFailedException {
		String endVersion = options.getTitle();
		String startVersion = options.getAuthor();
		if (VersionUtils.compareVersions(startVersion, endVersion) < 0) {
			String versionNum = endVersion;
			endVersion = startVersion;
			startVersion = versionNum;
		}
		// An empty root listing returns that empty vector, and runSearch then reports an empty
		// result.
		Vector versions = VersionUtils.sortStrings(this.index.listRoots());
		if (versions.size() == 0) {
			return versions;
		}
		Vector result = new Vector();
		if (endVersion.equals(startVersion)) {
			result.add(endVersion);
			return result;
		}
		// An end bound for which hasExactLength holds goes first, so runSearch treats it as the
		// first candidate, with a build range.
		if (VersionUtils.hasExactLength(endVersion)) {
			result.add(endVersion);
		}
		
		// collect the versions that lie between both bounds
		for (int i = 0; i < versions.size(); i++) {
			String versionNum = (String)versions.elementAt(i);
			int endDiff = VersionUtils.compareVersions(versionNum, endVersion);
			int startDiff = VersionUtils.compareBuilds(versionNum, startVersion);
			// The root equal to the lower bound is added only while the result is still empty.
			// This keeps it from being added next to an end bound that was already added.
			if (endDiff >= 0 && startDiff <= 0) {
				if (startDiff != 0 && (endDiff > 0 || result.size() == 0)) {
					result.add(versionNum);
				}
				// At the upper bound, a start value for which hasExactLength holds is added as
				// itself, ending the list, so it becomes the last candidate in runSearch.
				if (startDiff == 0) {
					if (VersionUtils.hasExactLength(startVersion)) {
						result.add(startVersion);
						break;
					}
					result.add(versionNum);
				}
			}
			// Stops at the first root past the upper bound, which relies on the order that
			// sortStrings returns.
			if (startDiff > 0) {
				break;
			}
		}
		return result;
	}
	
	/**
	 * Parses every element as an int, so a non-numeric element throws NumberFormatException. The
	 * sorted values are rendered back without padding; for example, "007" comes back as "7".
	 */
	private Vector sortNumericStrings(Vector elements) {
		int[] numbers = new int[elements.size()];
		for (int i = 0; i < elements.size(); i++) {
			String element = (String)elements.elementAt(i);
			numbers[i] = Integer.parseInt(element);		
		}
		IntSorter sorter = new IntSorter(numbers);
		sorter.sort();
		int[] values = sorter.getValues();
		Vector result = new Vector(values.length);
		for (int i = 0; i < values.length; i++) {
			result.add(Integer.toString(values[i]));
		}
		return result;
	}

	/**
	 * Works like one pass of searchDocuments, but on raw bytes wrapped by the FTP client. The
	 * result carries the item label as its name and no version. It returns null for an empty
	 * phrase, an unwrappable entry, an unparsable document or no matches.
	 */
	MatchingPage searchBytes(JTextPane pane, byte[] source, Settings options) {
		String phrase = null;
		// isEnabled selects case-sensitive matching. When it is off, the phrase and every searched
		// text are lowercased.
		if (options.isEnabled()) {
			phrase = options.getNote();
		} else {
			phrase = options.getNote().toLowerCase();
		}
		Vector words = this.tokenize(phrase);
		if (words.size() == 0) {
			return null;
		}
		Integer pageSize = options.getPageSize();
		Vector items = new Vector();
		Entry entry = index.wrap(source);
		if (entry == null) {
			return null;
		}
		Vector matches = null;
		// getPageSize chooses where to look. pageText checks only the rendered HTML text, records
		// checks only the record fields, and any other value checks both.
		if (Settings.pageText.equals(pageSize)) {
			HTMLDocument document = this.loadDocument(pane, entry);
			if (document == null) {
				return null;
			}
			matches = this.matchDocumentText(document, options, words);
			if (matches != null && matches.size() > 0) {
				items.addAll(matches);
			}
		} else if (Settings.records.equals(pageSize)) {
			matches = this.matchRecord(entry, options, words);
			if (matches != null && matches.size() > 0) {
				items.addAll(matches);
			}
		} else {
			HTMLDocument document = this.loadDocument(pane, entry);
			if (document == null) {
				return null;
			}
			matches = this.matchDocumentText(document, options, words);
			if (matches != null && matches.size() > 0) {
				items.addAll(matches);
			}
			matches = this.matchRecord(entry, options, words);
			if (matches != null && matches.size() > 0) {
				items.addAll(matches);
			}
		}
		if (items.size() > 0) {
			MatchingPage result = new MatchingPage();
			PageItem item = entry.getItem();
			result.name = item.getLabel();
			result.matches = items;
			return result;
		}
		return null;
	}
	
	/**
	 * Pages are skipped if matchesMode rejects them, if the download is null or hidden, or if it
	 * throws FtpException, which is logged. A page is kept only with at least one hit.
	 */
	private Vector searchDocuments(JTextPane pane, String versionName, Vector pageNames, Settings options) {
		String phrase = null;
		if (options.isEnabled()) {
			phrase = options.getNote();
		} else {
			phrase = options.getNote().toLowerCase();
		}
		Vector words = this.tokenize(phrase);
		if (words.size() == 0) {
			return null;
		}
		Integer pageSize = options.getPageSize();
		Vector result = new Vector();
		for (int i = 0; i < pageNames.size() ; i++) {
			Vector items = new Vector();
			String pageName = (String)pageNames.elementAt(i);
			if (this.matchesMode(pageName, options.getPageCount()) == false) {
				continue;
			}
			Entry entry = null;
			try {
				entry = this.index.download(versionName, pageName);
				if (entry == null || entry.isHidden()) {
					continue;
				}
			}
			catch (FtpException e) {
				ErrorLogger.log(e);
				continue;
			}
			Vector matches = null;
			if (Settings.pageText.equals(pageSize)) {
				HTMLDocument document = this.loadDocument(pane, entry);
				if (document == null) {
					continue;
				}
				matches = this.matchDocumentText(document, options, words);
				if (matches != null && matches.size() > 0) {
					items.addAll(matches);
				}
			} else if (Settings.records.equals(pageSize)) {
				matches = this.matchRecord(entry, options, words);
				if (matches != null && matches.size() > 0) {
					items.addAll(matches);
				}
			} else {
				HTMLDocument document = this.loadDocument(pane, entry);
				if (document == null) {
					continue;
				}
				matches = this.matchDocumentText(document, options, words);
				if (matches != null && matches.size() > 0) {
					items.addAll(matches);
				}
				matches = this.matchRecord(entry, options, words);
				if (matches != null && matches.size() > 0) {
					items.addAll(matches);
				}
			}
			if (items.size() > 0) {
				MatchingPage matchingPage = new MatchingPage();
				matchingPage.name = pageName;
				matchingPage.version = versionName;
				matchingPage.matches = items;
				result.add(matchingPage);
			}
			// Returning null here rather than a partial list tells collectMatches to add nothing
			// for this version.
			if (this.running == false) {
				return null;
			}
		}
		return result;
	}
	
	private Vector matchDocumentText(HTMLDocument document, Settings options, Vector words) {
		try {
			// Reads the plain text of the parsed HTML, without its markup, so hits and context
			// refer to what the pane would show.
			String content = document.getText(0, document.getLength());
			String searchable = null;
			if (options.isEnabled()) {
				searchable = content;
			} else {
				searchable = content.toLowerCase();
			}
			if (this.allTermsPresent(words, searchable, options) == false) {
				return null;
			}
			Vector result = new Vector();
			for (int j = 0; j < words.size(); j++) {
				String word = (String)words.elementAt(j);
				// Each word contributes every occurrence it has. A word absent from the page adds
				// nothing even in all-words mode, because the gate above already decided whether
				// the page qualifies.
				Vector matches = this.findOccurrences(word, searchable, Settings.pageText);
				if (matches != null && matches.size() > 0) {
					result.addAll(matches);
				}
			}
			return result;
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}
	
	private Vector matchRecord(Entry entry, Settings options, Vector words) {
		try {
			PageItem item = entry.getItem();
			String title = item.getTitle();
			String search = item.toString();
			if (options.isEnabled() == false) {
				title = title.toLowerCase();
			}
			if (options.isEnabled() == false) {
				search = search.toLowerCase();
			}
			// The gate text joins the title, the item's toString and each record's toString with
			// spaces. A word found only in the toString text passes the gate but adds no hit,
			// because hits come from the title and the named fields alone.
			StringBuffer searchable = new StringBuffer(title).append(" ").append(search);
			Vector records = entry.getRecords();
			if (records != null && records.size() > 0) {
				for (int index = 0; index < records.size(); index++) {
					String record = ((PageItem)records.elementAt(index)).toString();
					if (options.isEnabled() == false) {
						record = record.toLowerCase();
					} 
					searchable.append(" ").append(record);
				}
			}
			if (this.allTermsPresent(words, searchable.toString(), options) == false) {
				return null;
			}
			Vector result = new Vector();
			for (int i = 0; i < words.size(); i++) {
				String word = (String)words.elementAt(i);
				String phrase = null;
				if (options.isEnabled()) {
					phrase = word;
				} else {
					phrase = word.toLowerCase();
				}
				Vector matches = this.findOccurrences(phrase, title, Settings.records);
				if (matches != null && matches.size() > 0) {
					result.addAll(matches);
				}
				// Field hits for the page's own item. The loop below collects the same kind of
				// hits for each record.
				matches = this.matchFields(phrase, entry.getItem(), options.isEnabled());
				if (matches != null && matches.size() > 0) {
					result.addAll(matches);
				}
			}
			if (records != null && records.size() > 0) {
				for (int i = 0; i < records.size(); i++) {
					Vector matches = this.matchEntry((PageItem)records.elementAt(i), options, words);
					if (matches != null && matches.size() > 0) {
						result.addAll(matches);
					}
				}
			}
			return result;
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}
	
	/**
	 * Collects field hits of every search word for one record. If an exception occurs, it is
	 * logged and null is returned, which callers treat as no hits.
	 */
	private final Vector matchEntry(PageItem entry, Settings options, Vector words) {
		try {
			Vector result = new Vector();
			for (int k = 0; k < words.size(); k++) {
				String key = (String)words.elementAt(k);
				if (options.isEnabled() == false) {
					key = key.toLowerCase();
				}
				Vector matches = this.matchFields(key, entry, options.isEnabled());
				if (matches != null && matches.size() > 0) {
					result.addAll(matches);
				}
			}
			return result;
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}
	
	/**
	 * getPageIndex selects the rule: allWords needs every word in content, anyWord needs at least
	 * one, and any other value rejects the text. For example, with words "a" and "b" and content
	 * holding only "a", allWords gives false and anyWord gives true.
	 */
	private boolean allTermsPresent(Vector words, String content, Settings options) {
		boolean allMatch = true;
		boolean anyMatch = false;
		Integer pageIndex = options.getPageIndex();
		Vector flags = new Vector(words.size());
		for (int i = 0; i < words.size(); i++) {
			int result = content.indexOf((String)words.elementAt(i));
			if (result != -1) {
				flags.add(i, TRUE_FLAG);
				anyMatch = true;
			} else {
				flags.add(i, FALSE_FLAG);
				allMatch = false;
			}
		}
		if (allMatch) {
			if (Settings.allWords.equals(pageIndex)) {
				return true;
			}
		}
		if (anyMatch) {
			if (Settings.anyWord.equals(pageIndex)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks each field with indexOf, recording only the first occurrence per field and the whole
	 * field text as context, tagged with the labels entry for that field. The ticks, elapsed and
	 * description texts are never lowercased. An exception part-way is logged, and the hits
	 * gathered before it are returned.
	 */
	private Vector matchFields(String term, PageItem entry, boolean caseSensitive) {
		Vector hits = new Vector();
		try {
			SearchMatch data = null;
			int start = -1;
			String basic = Long.toString(entry.getTicks());
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[5];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}
			basic = entry.getLabel();
			if (!caseSensitive) {
				basic = basic.toLowerCase();
			}
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[1];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}
			basic = ErrorLogger.toText(entry.getElapsed());
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[4];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}
			basic = ErrorLogger.toText(entry.getDescription());
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[8];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}
			basic = entry.getEntry().author;
			if (!caseSensitive) {
				basic = basic.toLowerCase();
			}
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[9];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}
			basic = entry.getEntry().title;
			if (!caseSensitive) {
				basic = basic.toLowerCase();
			}
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[3];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}

			basic = entry.getEntry().subject;
			if (!caseSensitive) {
				basic = basic.toLowerCase();
			}
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[7];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}

			basic = entry.getEntry().category;
			if (!caseSensitive) {
				basic = basic.toLowerCase();
			}
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[6];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}
			basic = entry.getEntry().owner;
			if (!caseSensitive) {
				basic = basic.toLowerCase();
			}
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[0];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}
			basic = entry.getEntry().note;
			if (!caseSensitive) {
				basic = basic.toLowerCase();
			}
			start = basic.indexOf(term);
			if (start >= 0) {
				data = new SearchMatch();
				data.length = term.length();
				data.start = start;
				data.source = labels[2];
				data.text = basic;
				data.ticks = entry.getTicks();
				hits.add(data);
			}

		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
		return hits;
	}
	
	/**
	 * Finds every non-overlapping occurrence, because the search resumes just past each hit. For
	 * example, "aa" in "aaaa" is found at 0 and 2.
	 */
	private Vector findOccurrences(String term, String content, Integer meta) {
		int length = term.length();
		int start = content.indexOf(term);
		int end = start + length;
		Vector results = new Vector();
		int mark = 0;
		while (start != -1) {
			SearchMatch match = new SearchMatch();
			match.length = length;
			match.start = start;
			match.source = meta;
			// The context window is clamped to the content. For example, a 4-char hit at 10 in 100
			// chars takes chars 0 to 44.
			mark = start - this.contextWidth >= 0 ? start - this.contextWidth : 0;
			int front = start+length+this.contextWidth <= content.length() ? start+length+this.contextWidth : content.length();
			String text = content.substring(mark, front);
			String message = this.excerpt(term, text);
			match.text = message;
			results.add(match);
			start = content.indexOf(term, start+length);
		}
		return results;
	}
	
	// trims the context to whole words while keeping the matched phrase
	private String excerpt(String phrase, String text) {
		// Newlines are replaced only in result. The space positions come from text, so a newline
		// never counts as a cut point; both strings have the same length, so the indexes line up.
		String result = text.replace('\n', this.separator2);
		int start = text.indexOf(phrase);
		int sEnd = start + phrase.length();
		int space = text.indexOf(' ');
		int lastSpace = text.lastIndexOf(' ');
		// With fewer than two spaces there is nothing to trim, and the whole window is returned.
		if (space >= lastSpace) {
			return result;
		}
		if (space > start) {
			space = start;
		}
		if (lastSpace < sEnd) {
			lastSpace = sEnd;
		}
		// The cut is widened to cover the phrase. For example, "ab cd ef gh" with phrase "cd"
		// gives start 3, sEnd 5 and spaces 2 and 8, so the result is " cd ef", with its leading
		// space kept.
		String contents = result.substring(space, lastSpace);
		return contents;
	}
	
	/**
	 * Splits the phrase with StringTokenizer over the given delimiter set, in phrase order. An
	 * empty result makes the callers return null.
	 */
	private Vector tokenize(String phrase) {
		Vector result = new Vector();
		StringTokenizer tokens = new StringTokenizer(phrase, "");
		while (tokens.hasMoreTokens()) {
			String word = tokens.nextToken();
			result.add(word);
		}
		return result;
	}
	
	/**
	 * Creates the pane on first use, bound to the shared editor kit and document. Every call then
	 * clears the text, so each search starts on an empty document.
	 */
	private JTextPane getPane() {
		if (this.pane == null) {
			this.pane = new JTextPane();
			this.document = (HTMLDocument)this.editorKit.createDefaultDocument();
			this.pane.setEditorKit(this.editorKit);
			this.pane.setDocument(this.document);
		}
		this.pane.setText("");
		return this.pane;
	}
	
	/**
	 * Only the first item's bytes are parsed, and an entry with no items throws before the try
	 * block. The returned document belongs to the pane, so the next call overwrites it, and
	 * matching must finish before another page is loaded.
	 */
	private HTMLDocument loadDocument(JTextPane displayPane, Entry item) {
		Item content = (Item)item.getItems().elementAt(0);
		displayPane.setText("");
		HTMLDocument document = (HTMLDocument)displayPane.getDocument();
		DefaultEditorKit editorKit = (HTMLEditorKit)displayPane.getEditorKit();
		try {
			if (content == null) {
				return null;
			}
			byte[] source = content.getContent();
			// Null bytes leave the cleared document, which is returned as an empty text rather
			// than null.
			if (source != null) {
				ByteArrayInputStream input = new ByteArrayInputStream(source);
				editorKit.read(input, document, 0);
			}
			return document;
		}
		catch (EmptyStackException e) {
			return null;
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}
	
	/**
	 * allPages accepts every name. infoPages accepts names starting with labels[11], and
	 * otherPages accepts the rest. Any other mode accepts none.
	 */
	private boolean matchesMode(String pageName, Integer mode) {
		boolean infoPage = pageName.startsWith(labels[11]);
		if (Settings.allPages.equals(mode)) {
			return true;
		}
		if (Settings.infoPages.equals(mode) && infoPage) {
			return true;
		}
		if (Settings.otherPages.equals(mode) && infoPage == false) {
			return true;
		}
		return false;
	}
}
