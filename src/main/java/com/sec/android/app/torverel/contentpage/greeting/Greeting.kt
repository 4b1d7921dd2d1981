/*
 * Works out which greeting to show from a user profile and a chosen friend: the greeting mode, the
 * days left until the birthday, and which friend animation to play. today, birthday and mode are
 * fixed at construction, so later assignments to profile leave them unchanged.
 */
package com.sec.android.app.torverel.contentpage.greeting

import app.torverel.util.ItemModel
import app.bitmap.DateProvider
import app.fade.OnboardingStep
import java.time.LocalDate
import java.time.Month
import java.time.Period
import garririo.domain.model.UserProfile

data class Greeting (
    var profile: UserProfile?,
    var friend: ItemModel?,
) {
    private val today: LocalDate = DateProvider.getCurrentDate()
    /**
     * A null profile or a null birth date both fall back to epoch day 0.
     */
    private val birthday: LocalDate = profile?.birthDate ?: LocalDate.ofEpochDay(0)
    /**
     * An empty or null user name takes priority over a birthday. With a name, the mode is BIRTHDAY
     * when the birthday is 0 to 7 days away, and EVERYDAY otherwise.
     */
    val mode=
        if (profile?.userName.isNullOrEmpty()) OnboardingStep.WELCOME else if (isBirthdayGreeting())  OnboardingStep.BIRTHDAY else OnboardingStep.EVERYDAY

    fun getAnimation(): String? {
        return friend?.let {
            when (mode) {
                // On the birthday itself (count 0) a fixed animation file replaces the friend's
                // birthday animation; a null friend yields null in every mode.
                OnboardingStep.BIRTHDAY -> if (getDayCount() == 0) "birth_total.json" else it.birthdayAnimation
                else -> it.greetingAnimation
            }
        }
    }

    private fun isBirthdayGreeting(): Boolean {
        val count = getDayCount()
        return count in 0..7
    }

    // Days left until the birthday when it falls within the coming month, otherwise -1.
    fun getDayCount(): Int {
        // Example: with today 2024-03-10, a 1990-03-05 birthday becomes 2024-03-05, which is past.
        // It moves to 2025-03-05, giving 11 months, so -1. A 1990-03-15 birthday gives 5. For 29
        // February, today is moved into the birth year instead: 2024-02-25 against 2000-02-29
        // gives 4.
        val nextBirthday = if (birthday.isLeapYear && birthday.month == Month.FEBRUARY && birthday.dayOfMonth == 29) {
            Period.between(today.withYear(birthday.year), birthday)
        } else {
            var b = birthday.withYear(today.year)
            if (b.isBefore(today)) {
                b = b.withYear(today.year + 1)
            }
            Period.between(today, b)
        }
        return if (nextBirthday.years != 0 || nextBirthday.months != 0 || nextBirthday.days < 0) -1
        else nextBirthday.days
    }



}
