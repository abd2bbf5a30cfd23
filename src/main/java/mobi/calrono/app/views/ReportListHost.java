package mobi.calrono.app.views;

/**
 * Marks a screen that hosts a list of report records (e.g. the report search screen).
 */
public interface ReportListHost {
}
