/*
 * Holds a commit-support flag and an edit id; the private no-argument constructor means callers
 * must supply both values.
 */
package unnamed;

public class EditInfo {
    private boolean supportCommit;
    private int editId;

    private EditInfo() {
    }

    public EditInfo(boolean isSupportCommit, int editId) {
        this.supportCommit = isSupportCommit;
        this.editId = editId;
    }

    public boolean isSupportCommit() {
        return this.supportCommit;
    }
}
