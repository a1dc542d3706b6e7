/*
 * Shows the system date picker as a dialog fragment and reports the chosen date through
 * DateChangeListener. The date lives in static fields shared by every instance and by the static
 * helpers: setCustomDate or setCurrentDate fill them before showing, onCreateDialog opens the
 * dialog at them, and onDateSet and the calculate helpers update the stored year and day and
 * notify the listener. Months are 0-based, as Calendar gives them and convertDateToString expects.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garvarex.saul.coinmarketcap.R;

import java.util.Calendar;

public class DatePickerFragment
    extends AppCompatDialogFragment
    implements DatePickerDialog.OnDateSetListener {

  /**
   * Shared by all instances; month also changes whenever convertDateToString runs.
   */
  public static int year, month, day;
  private DateChangeListener dateChangeListener;
  private Context context;

  /**
   * Sends today's date to the listener, with the month read 0-based from Calendar.
   */
  public static void calculateCurrentDate(DateChangeListener dateChangeListener) {
    final Calendar c = Calendar.getInstance();
    year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    day = c.get(Calendar.DAY_OF_MONTH);
    dateChangeListener.onTradeDateChange(year, month, day);
  }

  public static void calculateDate(DateChangeListener dateChangeListener, int year, int month, int day)
  {
    DatePickerFragment.year = year;
    DatePickerFragment.day = day;
    dateChangeListener.onTradeDateChange(year, month, day);
  }

  public static void setCustomDate(int year, int month, int day) {
    DatePickerFragment.year = year;
    DatePickerFragment.month = month;
    DatePickerFragment.day = day;
  }

  public static void setCurrentDate(){
    final Calendar c = Calendar.getInstance();
    year = c.get(Calendar.YEAR);
    month = c.get(Calendar.MONTH);
    day = c.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Pads values below 10 to two characters, so 7 gives 07 and 12 stays 12.
   */
  public static String addZero(int date)
  {
    if(date < 10)
      return "0" + date;
    else
      return String.valueOf(date);
  }

  /**
   * Returns the string resource for the month name from 0 to 11, January for any other value, and
   * stores the argument as the static month the next dialog opens at.
   */
  public static int convertDateToString(int month) {
    DatePickerFragment.month = month;

    int stringMes = R.string.january;

    switch (month) {
      case 0:
        stringMes = R.string.january;
        break;
      case 1:
        stringMes = R.string.february;
        break;
      case 2:
        stringMes = R.string.march;
        break;
      case 3:
        stringMes = R.string.april;
        break;
      case 4:
        stringMes = R.string.may;
        break;
      case 5:
        stringMes = R.string.june;
        break;
      case 6:
        stringMes = R.string.july;
        break;
      case 7:
        stringMes = R.string.august;
        break;
      case 8:
        stringMes = R.string.september;
        break;
      case 9:
        stringMes = R.string.october;
        break;
      case 10:
        stringMes = R.string.november;
        break;
      case 11:
        stringMes = R.string.december;
        break;
    }
    return stringMes;
  }

  /**
   * The dialog opens at the stored static date.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A picker that the system recreated, for example after a rotation, has no context set.
    return new DatePickerDialog(context != null ? context : requireContext(), this, year, month, day);
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    // Runs when the user confirms; dateChangeListener is used without a null check, so it has to
    // be set by then.
    DatePickerFragment.year = year;
    DatePickerFragment.day = dayOfMonth;
    dateChangeListener.onTradeDateChange(year, month, dayOfMonth);

  }

  public void setContext(Context context) {
    this.context = context;
  }

  public void setDateChangeListener(DateChangeListener dateChangeListener) {
    this.dateChangeListener = dateChangeListener;
  }

  /**
   * Context and listener are kept in plain fields rather than the arguments Bundle, which is why a
   * recreated picker relies on the fallback in onCreateDialog and on setListenerIfShown.
   */
  public static DatePickerFragment datePickerInstance(Context context, DateChangeListener dateChangeListener) {
    DatePickerFragment newInstance = new DatePickerFragment();
    newInstance.setContext(context);
    newInstance.setDateChangeListener(dateChangeListener);
    return newInstance;
  }

  /**
   * Hands the listener to the picker shown under tag, if any. A picker that the system recreated,
   * for example after a rotation, has no listener until its host calls this.
   */
  public static void setListenerIfShown(FragmentManager fragmentManager, String tag, DateChangeListener dateChangeListener) {
    // Any fragment under that tag other than a DatePickerFragment makes this cast throw
    // ClassCastException.
    DatePickerFragment shown = (DatePickerFragment) fragmentManager.findFragmentByTag(tag);
    if (shown != null) shown.setDateChangeListener(dateChangeListener);
  }

  public interface DateChangeListener {
    void onTradeDateChange(int year, int month, int day);
  }
}
