/*
 * Implements TimeProvider by delegating to a Region. Epoch-millisecond conversions use the
 * region's zone, while the now methods read the region's clock and so follow that clock's zone.
 * The region is queried on every call, so a changed zone is picked up on the next call.
 */
package com.sec.garririo.time;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;

public class RegionTimeProvider implements TimeProvider {
    private Region mRegion;

    public RegionTimeProvider(Region region) {
        mRegion = region;
    }

    @Override
    public LocalDateTime getLocalDateTime(long timestamp) {
        // Example: timestamp 0 with a UTC zone gives 1970-01-01T00:00; with a UTC+8 zone it gives
        // 08:00 on the same day.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), mRegion.getZoneId());
    }

    @Override
    public Instant getNowInstant() {
        return Instant.now(mRegion.getSystemClock());
    }

    @Override
    public LocalDateTime getNowLocalDateTime() {
        return LocalDateTime.now(mRegion.getSystemClock());
    }

    @Override
    public ZonedDateTime getNowZonedDateTime() {
        return ZonedDateTime.now(mRegion.getSystemClock());
    }

    @Override
    public ZonedDateTime getZonedDateTime(long timestamp) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), mRegion.getZoneId());
    }
}
