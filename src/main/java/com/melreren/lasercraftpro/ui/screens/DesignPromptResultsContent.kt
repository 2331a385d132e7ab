/*
 * Renders design suggestion results as a padded column with a white title followed by one
 * DesignPromptDetailRow per suggestion field that has text, always in the order engraving tips,
 * power, speed, lens.
 */
package com.melreren.lasercraftpro.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.melreren.lasercraftpro.R
import com.melreren.lasercraftpro.model.DesignPromptResponse
import com.melreren.lasercraftpro.network.ApiResult

@Composable
internal fun ColumnScope.DesignPromptResultsContent(
    state: ApiResult<DesignPromptResponse>
) {
    // Because a skipped field adds no child, the 12.dp spacedBy gap only appears between rows that
    // are actually shown.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
      Text(
          text = stringResource(R.string.design_suggestions),
          style = MaterialTheme.typography.titleLarge,
          color = Color.White
      )

      // The state is read as ApiResult.Success, so this must only be called once the request has
      // succeeded; any other ApiResult fails this cast.
      val success = state as ApiResult.Success<DesignPromptResponse>

      // Engraving Tips Section
      if (!success.data.engravingTips.isNullOrEmpty()) {
        DesignPromptDetailRow("Engraving Tips", success.data.engravingTips)
      }

      // Laser Settings Section
      if (!success.data.recommendedLaserPower.isNullOrEmpty()) {
        DesignPromptDetailRow("Recommended Power", success.data.recommendedLaserPower)
      }

      if (!success.data.recommendedSpeed.isNullOrEmpty()) {
        DesignPromptDetailRow("Recommended Speed", success.data.recommendedSpeed)
      }

      if (!success.data.recommendedLens.isNullOrEmpty()) {
        DesignPromptDetailRow("Recommended Lens", success.data.recommendedLens)
      }
    }
}
