/*
 * Selectable schedule entry for one time string, which passes its selection state to ScheduleBase.
 */
package com.ellenia.direto.model

class ScheduleHour(val time: String, isSelected: Boolean) : ScheduleBase(isSelected)
