package com.ellenia.direto.model

// A cell of the scheduler lists: a day or an hour, selected or not
abstract class ScheduleBase(val isSelected: Boolean)
