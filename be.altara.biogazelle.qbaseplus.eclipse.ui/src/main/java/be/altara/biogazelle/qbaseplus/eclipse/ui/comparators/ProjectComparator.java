/*
 * Orders projects by name using String.compareTo. Projects with a null name go after all named
 * projects, and two unnamed projects compare equal.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.comparators;

import be.altara.biogazelle.qbaseplus.semantics.Project;

import java.util.Comparator;

public final class ProjectComparator implements Comparator<Project> {

    public int compare(Project project0, Project project1) {
        assert project0 != null : "project0 is null";
        assert project1 != null : "project1 is null";

        if(project0.name.get() == null && project1.name.get() == null) {
            return 0;
        } else if(project1.name.get() == null) {
            return -1;
        } else if(project0.name.get() == null) {
            return 1;
        } else {
            return project0.name.get().compareTo(project1.name.get());
        }
    }
}
