/*
 * Lets the user edit three alarms for a child passed in the intent and save them. onCreate fills
 * the alarms array from the child's comma-separated reminders setting, falling back to defaults,
 * then binds each AlarmViewHolder row to one entry. The rows hold the edited state until
 * saveAlarms reads time, switches and day buttons back into the alarms, encodes them and sends
 * them in a background request. On code 0 or -11 the same string is written to local child
 * settings and the activity finishes with that code in EXTRA_SAVED. TimePickerListener writes a
 * picked time straight into an alarm and into its row's text.
 */
package org.nordatra.app.activityes.wsettings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;

import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.uikit.components.AppTextView;

import ru.gdemoideti.parent.R;

import unnamed.Alarm;
import unnamed.CalendarSettings;
import unnamed.ChildSettingsApi;
import unnamed.Lazy;
import unnamed.SaveAlarmsRequest;
import unnamed.ServiceLocator;
import unnamed.SessionProvider;
import unnamed.SettingsUtils;
import unnamed.StringUtils;
import unnamed.Result;
import unnamed.LoadingDialog;

public class WAlarmsActivity extends MasterActivity implements View.OnClickListener {
    /**
     * Three fixed slots, each a disabled alarm at 08:00 in mode 1 until onCreate replaces it; slot
     * i pairs with alarmRows[i] and view alarm(i+1).
     */
    Alarm[] alarms = new Alarm[3];
    Child child;

    AlarmViewHolder[] alarmRows; // [3]

    private final Lazy<ChildSettingsApi> settingsHolder = ServiceLocator.lazy(ChildSettingsApi.class);

    public WAlarmsActivity() {
        alarms[0] = new Alarm();
        alarms[0].enabled = false;
        alarms[0].mode = 1;
        alarms[0].time = "08:00";
        alarms[1] = new Alarm();
        alarms[1].enabled = false;
        alarms[1].mode = 1;
        alarms[1].time = "08:00";
        alarms[2] = new Alarm();
        alarms[2].enabled = false;
        alarms[2].mode = 1;
        alarms[2].time = "08:00";
        alarmRows = new AlarmViewHolder[3];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replaces the alarm at the index returned in the result data with the returned alarm,
        // then rebinds all rows so the screen shows it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int index = data.getIntExtra("index", -1);
            alarms[index] = (Alarm)data.getSerializableExtra("alarm");
            refreshAlarms();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            saveAlarms();
        } else if (id == R.id.cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        child = (Child)getIntent().getSerializableExtra("EXTRA_CHILD");
        if(child == null) {
            finish();
            return;
        }

        // Each comma-separated entry up to the third goes through Alarm.parse, and a null result
        // keeps that slot's default. Any exception stops parsing and leaves the remaining slots at
        // their defaults. For example, with two entries slots 0 and 1 may be replaced while slot 2
        // stays disabled at 08:00.
        try {
            String alarmsString = child.getSetting("reminders");
            String[] parts = alarmsString.split(",");
            for(int i = 0; i < Math.min(parts.length, 3); i ++) {
                Alarm alarm = Alarm.parse(parts[i]);
                if(alarm != null) {
                    alarms[i] = alarm;
                }
            }
        } catch(Exception e) {

        }

        setContentView(R.layout.activity_walarms);

        setSupportActionBar((Toolbar)findViewById(com.appsflyer.R.id.topPanel), R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().r(true);

        alarmRows[0] = new AlarmViewHolder(findViewById(R.id.alarm1));
        alarmRows[1] = new AlarmViewHolder(findViewById(R.id.alarm2));
        alarmRows[2] = new AlarmViewHolder(findViewById(R.id.alarm3));

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        // The rows exist only after the lookups above, so binding has to come after them.
        refreshAlarms();
    }

    /**
     * Resets each row's views to the stored state of the alarm in its slot, so any unsaved edits
     * in that row are lost.
     */
    void refreshAlarms() {
        for(int i = 0; i < 3; i ++) {
            alarmRows[i].bindAlarm(alarms[i]);
        }
    }

    void saveAlarms() {
        final ArrayList<String> alarmsList = new ArrayList<>();

        for(int i = 0; i < 3; i ++) {
            // The time comes from the row's text, which TimePickerListener also updates, and not
            // from the alarm object alone.
            alarms[i].time = alarmRows[i].timeText.getText().toString();
            alarms[i].enabled = alarmRows[i].enableSwitch.isChecked();
            // Day flags are set only while the repeat switch is on, so turning repeat off clears
            // all seven days even if day buttons remain checked. The mode follows the count of set
            // days: 0 gives 1, 7 gives 2, anything else gives 3. For example, repeat on with two
            // days checked gives count 2 and mode 3.
            int count = 0;
            for(int j = 0; j < 7; j ++) {
                alarms[i].days[j] = alarmRows[i].repeatSwitch.isChecked() && alarmRows[i].dayButtons[j].isChecked();
                if(alarms[i].days[j]) {
                    count ++;
                }
            }
            if(count == 0) {
                alarms[i].mode = 1;
            } else if(count == 7) {
                alarms[i].mode = 2;
            } else {
                alarms[i].mode = 3;
            }

            alarmsList.add(alarms[i].toString());
        }

        // Entries are joined with commas, the same separator onCreate splits on.
        final String  joined = StringUtils.join(",", alarmsList);

        new AsyncTask<Void, Void, Result<Void>>() {
            final LoadingDialog progress = new LoadingDialog(WAlarmsActivity.this);

            @Override
            protected void onPreExecute() {
                progress.show();
            }

            @Override
            protected Result<Void> doInBackground(Void... voids) {
                return new SaveAlarmsRequest(SessionProvider.getInstance().getSession(), child.childId, joined).run();
            }

            @Override
            protected void onPostExecute(Result<Void> result) {
                progress.dismiss();
                // Codes 0 and -11 store the string locally and finish. Three other codes show a
                // toast and keep the screen open for another try. Any other code leaves the screen
                // open with no message.
                switch (result.code) {
                    case 0:
                        finishWithResult(0, joined);
                        break;
                    case -121323:
                        styleToast(R.string.app_error_server, Toast.LENGTH_SHORT).show();
                        break;
                    case -121324:
                        styleToast(R.string.app_error_network, Toast.LENGTH_SHORT).show();
                        break;
                    case -10:
                        styleToast(R.string.wsettings_58, Toast.LENGTH_SHORT).show();
                        break;
                    case -11:
                        finishWithResult(-11, joined);
                        break;
                }
            }
        }.execute();
    }

    void finishWithResult(int resultCode, String joined) {
        // Saves under child.id in local settings, while the request used child.childId. It then
        // returns RESULT_OK with the result code in EXTRA_SAVED on the launching intent.
        SettingsUtils.saveAlarmsSetting(settingsHolder.getValue().childSettings(child.id), joined);

        setResult(RESULT_OK, getIntent().putExtra("EXTRA_SAVED", resultCode));
        finish();
    }

    /**
     * Wraps one alarm row's views and keeps no Alarm of its own, so these views are the working
     * copy until saveAlarms reads them.
     */
    class AlarmViewHolder {
        View timeBlock;
        TextView timeText;
        AppTextView[] dayButtons;
        ViewGroup daysGroup;
        CompoundButton enableSwitch;
        CompoundButton repeatSwitch;

        /**
         * Set while the code itself changes repeatSwitch, so that its listener does not check or
         * clear every day button as it would for a user toggle.
         */
        boolean updating = false;

        AlarmViewHolder(View view) {
            timeBlock = view.findViewById(R.id.timeblock);
            timeText = (TextView) view.findViewById(com.appsflyer.R.id.time);
            // Index i of this array matches alarm.days[i] in bindAlarm and saveAlarms.
            dayButtons = new AppTextView[] {
                (AppTextView) view.findViewById(R.id.d1),
                (AppTextView) view.findViewById(R.id.d2),
                (AppTextView) view.findViewById(R.id.d3),
                (AppTextView) view.findViewById(R.id.d4),
                (AppTextView) view.findViewById(R.id.d5),
                (AppTextView) view.findViewById(R.id.d6),
                (AppTextView) view.findViewById(R.id.d7),
            };
            daysGroup = (ViewGroup) view.findViewById(R.id.days);
            // Only the display order changes: the group's first child moves to the end, while
            // dayButtons keeps its d1 to d7 order, so day indices stay the same.
            if(CalendarSettings.calendar.getFirstDayOfWeek() == Calendar.MONDAY) { // change order of days in UI
                View sunday = daysGroup.getChildAt(0);
                daysGroup.removeViewAt(0);
                daysGroup.addView(sunday);
            }
            enableSwitch = (CompoundButton) view.findViewById(R.id.enable);
            repeatSwitch = (CompoundButton) view.findViewById(R.id.repeat);
            // A user toggle checks all seven days when turned on and clears them when turned off,
            // then hides the days group if none are checked.
            repeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if(updating) {
                        return;
                    }

                    for(int i = 0; i < 7; i ++) {
                        dayButtons[i].setChecked(checked);
                    }

                    daysGroup.setVisibility(countCheckedDays() == 0? View.GONE : View.VISIBLE);
                }
            });
        }

        int countCheckedDays() {
            int count = 0;
            for(int i = 0; i < 7; i ++) {
                if(dayButtons[i].isChecked()) {
                    count ++;
                }
            }
            return count;
        }

        void bindAlarm(final Alarm alarm) {
            timeBlock.setOnClickListener(new TimePickerListener(alarm));
            timeText.setText(alarm.time);
            enableSwitch.setChecked(alarm.enabled);

            for(int i = 0; i < dayButtons.length; i++) {
                final AppTextView dayButton = dayButtons[i];

                // Mode 2 checks every day regardless of alarm.days, mode 3 uses the stored flag,
                // and mode 1 leaves every day unchecked.
                dayButton.setChecked(alarm.mode == 3 && alarm.days[i] || alarm.mode == 2);
                dayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dayButton.toggle();

                        // Turning off the last day turns repeat off and hides the group; the flag
                        // stops the repeat listener from clearing the other days.
                        updating = true;
                        repeatSwitch.setChecked(countCheckedDays() != 0);
                        daysGroup.setVisibility(countCheckedDays() == 0 ? View.GONE : View.VISIBLE);
                        updating = false;
                    }
                });
            }

            updating = true;
            // Repeat is shown on only for mode 2 or 3 with at least one day checked, so mode 3
            // with no flags set ends with repeat off and the group hidden.
            repeatSwitch.setChecked(alarm.mode != 1 && countCheckedDays() != 0);
            daysGroup.setVisibility(alarm.mode == 1 || countCheckedDays() == 0 ? View.GONE : View.VISIBLE);
            updating = false;
        }
    }

    class TimePickerListener implements View.OnClickListener {
        Alarm alarm;

        public TimePickerListener(Alarm alarm) {
            this.alarm = alarm;
        }

        private void onTimePicked(com.google.android.material.timepicker.MaterialTimePicker picker, View v) {
            // The picker's H9 and I9 values each get a leading zero below 10 and are joined with a
            // colon, so 7 and 5 give "07:05".
            alarm.time = "" + (picker.H9() < 10 ? "0" : "") + picker.H9() + ":" + (picker.I9() < 10 ? "0" : "") + picker.I9();
            // Finds the row by object identity; if the slot was replaced after binding, the alarm
            // changes but no row text does.
            for(int i = 0; i < 3; i ++) {
                if(alarms[i] == alarm) {
                    alarmRows[i].timeText.setText(alarm.time);
                }
            }
        }

        @Override
        public void onClick(View view) {
            int hour = 0;
            int minute = 0;

            // Parses "HH:MM" after dropping one leading zero from each part, so "08:05" gives 8
            // and 5. A value without exactly one colon, or with non-numbers, keeps whatever was
            // parsed before the failure, otherwise 0.
            try {
                String[] parts = alarm.time.split(":");
                if (parts.length != 2) {
                    throw new Exception();
                }

                if (parts[0].startsWith("0")) {
                    parts[0] = parts[0].replaceFirst("0", "");
                }
                if (parts[1].startsWith("0")) {
                    parts[1] = parts[1].replaceFirst("0", "");
                }

                hour = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            } catch(Exception e) {

            }

            // The parsed values go to k and l; F9 is handed a callback that runs onTimePicked, and
            // w9 receives the support fragment manager.
            final com.google.android.material.timepicker.MaterialTimePicker picker = new com.google.android.material.timepicker.MaterialTimePicker.d()
                    .k(hour)
                    .l(minute)
                    .j();

            picker.F9(view1 -> TimePickerListener.this.onTimePicked(picker, view1));

            picker.w9(getSupportFragmentManager(), null);
        }
    }
}
