/*
 * Wraps a CacheFile as a table item whose value is a one-line preview of its content. The
 * constructor renders that content through the browser's shared preview editor, selects all of it
 * and keeps the selected text. The text is cut to the browser's maxLength, with newlines turned
 * into spaces.
 */
package app.filelist;

import java.io.ByteArrayInputStream;

import app.cache.nodes.GeneralName;
import sf.cache.file.CacheFile;
import app.filelist.items.FileItemSource;

class FileItem implements FileItemSource {

  private final FileBrowser owner;

  @Override
  public void reset() {
    source = null;

    text = null;
  }

  public FileItem(FileBrowser browser, CacheFile file) {
    this.owner = browser;

    source = null;
    text = "";

    source = file;

    // loadText reads source, so source must be set first; it also replaces whatever the shared
    // preview editor was showing.
    text = loadText();
  }

  public final String getName() {
    CacheFile f = source;
    if (!GeneralName.flag) {
      if (f == null) {
        return "";
      }

      f = source;
    }

    return f.getName();
  }

  public final String getValue() {
    return text;
  }

  private CacheFile source;

  private String text;

  private String loadText() {
    try {
      this.owner.preview.setText("");

      ByteArrayInputStream is = new ByteArrayInputStream(source
          .getContent().getBytes());

      this.owner.preview.getEditorKit().read(is, this.owner.preview.getDocument(), 0);

      this.owner.preview.setCaretPosition(0);

      this.owner.preview.moveCaretPosition(this.owner.preview.getDocument().getLength());

      String text = this.owner.preview.getSelectedText();

      boolean bool = GeneralName.flag;

      if (!bool) {
        // With maxLength 20, a 50-character text keeps its first 20 characters; any error while
        // reading yields an empty string.
        if (text.length() > this.owner.maxLength) {
          return text.substring(0, this.owner.maxLength).replace('\n', ' ');
        }

        text = text.replace('\n', ' ');
      }

      return text;

    } catch (Exception e) {
      return "";
    }
  }
}
