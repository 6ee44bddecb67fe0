/*
 * Mutable bean of six String properties, each with a plain getter and setter. All start null, and
 * no setter checks or converts its value.
 */
package sf.report.data;

/**
 * One line of a report about a cached file.
 */
public class ReportRecord {
    /**
     * Only the default constructor exists, so every value is set through its setter.
     */
    private String name;
    private String code;
    private String details;
    private String description;
    private String location;
    private String folder;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
