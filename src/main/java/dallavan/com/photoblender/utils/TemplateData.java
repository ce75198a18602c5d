package dallavan.com.photoblender.utils;

/**
 * Start-up loader MainActivity runs once per process. It has nothing to fill: the collage
 * templates are read by data.TemplateRepository, the next loader in the same task.
 */
public class TemplateData {
    public static void load() {
    }
}
