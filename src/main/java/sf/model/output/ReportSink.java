package sf.model.output;

import sf.report.data.ReportRecord;

/**
 * Receives the records of a report.
 */
public interface ReportSink {
    void write(ReportRecord record);
}
