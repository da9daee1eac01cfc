/*
 * Plain holder of a survey mode number with valid and done flags.
 */
package app.model;

public class SurveyStatus {
    public int surveyMode;
    public boolean surveyValid;
    public boolean surveyDone;
}
