package app.filelist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import app.log.ErrorLogger;
import sf.model.output.ReportSink;
import sf.report.data.ReportRecord;

/**
 * Report sink that appends each record to a text file, one tab-separated line
 * of code, folder, name, description, location and details.
 */
class ReportFile implements ReportSink {
    private final File file;

    ReportFile(File file) {
        this.file = file;
    }

    public void write(ReportRecord r) {
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true),
                StandardCharsets.UTF_8))) {
            out.println(r.getCode() + "\t" + r.getFolder() + "\t" + r.getName() + "\t" + r.getDescription()
                    + "\t" + r.getLocation() + "\t" + r.getDetails());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
