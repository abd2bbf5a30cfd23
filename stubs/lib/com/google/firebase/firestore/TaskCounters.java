// Part of the firebase-firestore stand-in (the library is not served): the counters that the app's
// backend keeps in the store beside the app's own writes (the app only reads them), counted again from
// the stored tasks whenever a commit writes a task. Each project of the account gets tasksCount,
// closedTasksCount and yetToStartTasksCount; each user gets counters.tasksCount, closedTasksCount,
// yetToStartTasksCount and projectsCount. They count undeleted tasks (of the project, or with the user
// among "assignees"), as the task list's tabs show them: all, status "closed", status "created"; and
// undeleted projects with the user among "users".
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class TaskCounters {
    private TaskCounters() {
    }

    /** Called by the store inside a commit, with its documents and the paths the commit wrote. */
    static void update(TreeMap<String, Map<String, Object>> documents, Set<String> written) {
        Set<String> accounts = new HashSet<>();
        for (String path : written) {
            String[] parts = DocumentStore.segments(path);
            if (parts.length == 4 && parts[2].equals("tasks")) {
                accounts.add(parts[0] + "/" + parts[1] + "/");
            }
        }
        for (String account : accounts) {
            Map<String, Map<String, Object>> tasks = children(documents, account + "tasks");
            Map<String, Map<String, Object>> projects = children(documents, account + "projects");
            for (Map.Entry<String, Map<String, Object>> project : projects.entrySet()) {
                project.getValue().put("tasksCount", count(tasks, "projectId", project.getKey(), null));
                project.getValue().put("closedTasksCount", count(tasks, "projectId", project.getKey(), "closed"));
                project.getValue().put("yetToStartTasksCount", count(tasks, "projectId", project.getKey(), "created"));
            }
            for (Map.Entry<String, Map<String, Object>> user : children(documents, account + "users").entrySet()) {
                Map<String, Object> counters = new HashMap<>();
                counters.put("tasksCount", count(tasks, "assignees", user.getKey(), null));
                counters.put("closedTasksCount", count(tasks, "assignees", user.getKey(), "closed"));
                counters.put("yetToStartTasksCount", count(tasks, "assignees", user.getKey(), "created"));
                counters.put("projectsCount", count(projects, "users", user.getKey(), null));
                user.getValue().put("counters", counters);
            }
        }
    }

    /** The stored documents of a collection, by id. */
    private static Map<String, Map<String, Object>> children(TreeMap<String, Map<String, Object>> documents, String collection) {
        Map<String, Map<String, Object>> found = new HashMap<>();
        for (Map.Entry<String, Map<String, Object>> doc : documents.tailMap(collection + "/").entrySet()) {
            if (!doc.getKey().startsWith(collection + "/")) {
                break;
            }
            if (DocumentStore.parentOf(doc.getKey()).equals(collection)) {
                found.put(DocumentStore.idOf(doc.getKey()), doc.getValue());
            }
        }
        return found;
    }

    /** Undeleted documents whose field is the id or a list holding it, and whose status is the given one (any, if null). */
    private static long count(Map<String, Map<String, Object>> docs, String field, String id, String status) {
        long count = 0;
        for (Map<String, Object> doc : docs.values()) {
            Object value = doc.get(field);
            if (Boolean.FALSE.equals(doc.get("deleted")) && (id.equals(value) || value instanceof List && ((List<?>) value).contains(id))
                    && (status == null || status.equals(doc.get("status")))) {
                count++;
            }
        }
        return count;
    }
}
