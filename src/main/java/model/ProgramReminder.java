/*
 * Holds one reminder row as strings, which ProgramReminderDatabase.getReminders fills column by
 * column.
 */
package model;

public class ProgramReminder
{
    public String id;
    public String status;
    public String startTime;
    public String channelName;
    public String programTitle;
    public String directSource;
    public String streamId;
    public String categoryId;
    public String categoryName;
}
