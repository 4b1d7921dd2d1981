package com.samsung.animationengine.core.model.data;
