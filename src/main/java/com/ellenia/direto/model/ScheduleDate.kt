/*
 * Selectable schedule entry for one available day, which passes its selection state to
 * ScheduleBase.
 */
package com.ellenia.direto.model

class ScheduleDate(val availableDay: AvailableDay, isSelected: Boolean) : ScheduleBase(isSelected)
