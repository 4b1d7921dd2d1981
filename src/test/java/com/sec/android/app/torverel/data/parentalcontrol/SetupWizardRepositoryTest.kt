package com.sec.android.app.torverel.data.parentalcontrol

import app.prefs.DeviceInfo
import com.sec.android.app.torverel.ProgramTest
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The setup state that the start reads: one row, seeded when the database opens, kept across opens. */
class SetupWizardRepositoryTest : ProgramTest() {

    // Each start makes a new Application, while the device facts are set up once per process:
    // they are pointed at this start's Application, whose files the program works on.
    @Before
    fun useThisStartsDeviceFacts() {
        DeviceInfo.instance = null
        com.bumptech.glide.d.setUp(RuntimeEnvironment.getApplication())
        ParentalControlDatabase.instance?.reset()
    }

    // As the start's current-user manager builds it.
    private fun repository() = SetupWizardRepository(SetupWizardRoomLocalSource(
        ParentalControlDatabase.getInstance(RuntimeEnvironment.getApplication()).getSetupWizardDao()))

    @Test
    fun theSeededRowIsReadAndAnUpdateOutlivesTheNextOpen() {
        val seeded = repository().getSetupWizard()!!
        assertEquals(0, seeded.deviceProvision)

        seeded.deviceProvision = 1
        seeded.activeProfile = 2
        assertEquals(1, repository().update(seeded))
        ParentalControlDatabase.instance?.reset()

        val reopened = repository().getSetupWizard()!!
        assertEquals(1, reopened.deviceProvision)
        assertEquals(2, reopened.activeProfile)
    }
}
