/*
 * Turns a CacheFile into a ReportRecord that carries its name, description and location plus the
 * given folder, and hands the record to a ReportSink.
 */
package app.filelist;

import sf.model.output.ReportSink;
import sf.report.data.ReportRecord;
import sf.cache.file.CacheFile;

public class ReportWriter {

  public ReportWriter() {
  }

  /**
   *  Builds a record from the given file and passes it to the sink;
   *  the record code depends on the report kind.
   */
  public void writeReport(int kind, CacheFile file, String folder, ReportSink sink) {
    // A null file produces no record, and nothing reaches the sink.
    if (file != null) {
      ReportRecord record = new ReportRecord();
      record.setName(file.getName());
      // Kinds 0 to 5 map to codes 51, 52, 53, 54, 60 and 59, and only kind 0 also copies the
      // details. Any other kind leaves the code unset but still writes the record.
      switch (kind) {
        case 0:
          record.setCode(Integer.toString(51));
          record.setDetails(file.getDetails());
          break;
        case 1:
          record.setCode(Integer.toString(52));
          break;
        case 2:
          record.setCode(Integer.toString(53));
          break;
        case 3:
          record.setCode(Integer.toString(54));
          break;
        case 4:
          record.setCode(Integer.toString(60));
          break;
        case 5:
          record.setCode(Integer.toString(59));
          break;
        default:
      }
      record.setDescription(file.getDescription());
      record.setLocation(file.getLocation());
      record.setFolder(folder);
      sink.write(record);
    }
  }
}
