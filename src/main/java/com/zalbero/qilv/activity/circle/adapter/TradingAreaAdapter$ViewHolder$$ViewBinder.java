/*
 * Wires the three views of a TradingAreaAdapter.ViewHolder for ButterKnife. bind finds each
 * required view by id in the source and casts it to the field's type; if a view is absent, it
 * fails with the quoted field description. unbind nulls the same three fields so the holder lets
 * go of the views.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.CircleTextImageView;

public class TradingAreaAdapter$ViewHolder$$ViewBinder<T extends TradingAreaAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.roundIcon = finder.castView(finder.<View>findRequiredView(source, R.id.round_icon, "field 'roundIcon'"), R.id.round_icon, "field 'roundIcon'");
        target.tradingName = finder.castView(finder.<View>findRequiredView(source, R.id.trading_name, "field 'tradingName'"), R.id.trading_name, "field 'tradingName'");
        target.tradingPosition = finder.castView(finder.<View>findRequiredView(source, R.id.trading_position, "field 'tradingPosition'"), R.id.trading_position, "field 'tradingPosition'");
    }

    @Override
    public void unbind(T target) {
        target.roundIcon = null;
        target.tradingName = null;
        target.tradingPosition = null;
    }
}
