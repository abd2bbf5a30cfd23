/*
 * Declares another empty package-private class, also with no fields or methods.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

class ChangeTypeSwitchMapAlt {
}
