package cn.taltatra.obdalin.bean;

/**
 * Carries the note of a buyer order push; the buyer order screen reloads on it.
 */
public class NoteBean {
    /**
     * Null until setNote runs.
     */
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
